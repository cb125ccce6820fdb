package es.zensavia.transport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Counter handler of {@link DB} (table COUNTERS): named values the agent compares and carries
 * from one database to the other.
 */
public final class TransportCounters extends TransportHelper {

	private static final Logger LOG = LoggerFactory.getLogger(TransportCounters.class);

	/** The value of the counter, 0 when there is none. */
	public final long b(String name) {
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement("SELECT VAL FROM COUNTERS WHERE NAME = ?")) {
			statement.setString(1, name);
			try (ResultSet resultSet = statement.executeQuery()) {
				// A missing counter and one holding 0 both give 0; use c(name) to tell them apart.
				return resultSet.next() ? resultSet.getLong(1) : 0L;
			}
		} catch (SQLException e) {
			LOG.error(name, e);
			throw new RuntimeException(e);
		}
	}

	/** Sets the value of the existing counter; false when there is none. */
	public final boolean a(long value, String name) {
		// A missing counter stays missing; create it with b(value, name).
		return update("UPDATE COUNTERS SET VAL = ? WHERE NAME = ?", value, name);
	}

	/** Creates the counter with the value. */
	public final boolean b(long value, String name) {
		// The columns are listed as (VAL, NAME), so both statements bind the value at 1 and the
		// name at 2.
		return update("INSERT INTO COUNTERS (VAL, NAME) VALUES (?, ?)", value, name);
	}

	/** Whether the counter exists. */
	public final boolean c(String name) {
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement("SELECT 1 FROM COUNTERS WHERE NAME = ?")) {
			statement.setString(1, name);
			try (ResultSet resultSet = statement.executeQuery()) {
				return resultSet.next();
			}
		} catch (SQLException e) {
			LOG.error(name, e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Shared by a() and b(long, String). Any SQL passed here must take VAL as parameter 1 and NAME
	 * as parameter 2, and it counts as done only when exactly one row changes.
	 */
	private boolean update(String sql, long value, String name) {
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.setLong(1, value);
			statement.setString(2, name);
			return statement.executeUpdate() == 1;
		} catch (SQLException e) {
			LOG.error(name, e);
			throw new RuntimeException(e);
		}
	}
}
