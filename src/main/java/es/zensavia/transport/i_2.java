package es.zensavia.transport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Counter store (table COUNTERS): counts events by name.
 */
public final class i_2 extends a_2 {

	private static final Logger log = LoggerFactory.getLogger(i_2.class);

	/** Adds one to the counter of the given name, creating it at 1. */
	public final void b(String name) {
		// Both statements share one connection. The insert runs only when the update does not
		// report exactly one changed row.
		try (Connection connection = this.dataSource.getConnection()) {
			try (PreparedStatement update = connection.prepareStatement("UPDATE COUNTERS SET VAL = VAL + 1 WHERE NAME = ?")) {
				update.setString(1, name);
				if (update.executeUpdate() == 1) {
					return;
				}
			}
			try (PreparedStatement insert = connection.prepareStatement("INSERT INTO COUNTERS (NAME, VAL) VALUES (?, 1)")) {
				insert.setString(1, name);
				insert.executeUpdate();
			}
		} catch (SQLException e) {
			// The error is logged with the counter name and then rethrown unchecked.
			log.error(name, e);
			throw new RuntimeException(e);
		}
	}
}
