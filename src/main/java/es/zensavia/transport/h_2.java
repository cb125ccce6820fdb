/*
 * Reads and writes name/value pairs in the SETTINGS table through the inherited dataSource. Each
 * call opens its own connection and closes it with try-with-resources. Writing tries an UPDATE
 * first and falls back to an INSERT, so one method serves both new and existing names.
 */
package es.zensavia.transport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class h_2 extends a_2 {
	
	private static final Logger log = LoggerFactory.getLogger(r.class);

	/** The stored value of the setting, or null (table SETTINGS). */
	public final String a(String name) {
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement("SELECT VAL FROM SETTINGS WHERE NAME = ?")) {
			statement.setString(1, name);
			try (ResultSet resultSet = statement.executeQuery()) {
				// Only the first row is read; a missing name gives null, as does a row whose VAL
				// is SQL NULL.
				return resultSet.next() ? resultSet.getString(1) : null;
			}
		} catch (SQLException e) {
			log.error(name, e);
			// The SQLException is logged under the setting name and rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	/** Stores the value of the setting, replacing the one there. */
	public final void a(String name, String value) {
		try (Connection connection = this.dataSource.getConnection()) {
			try (PreparedStatement update = connection.prepareStatement("UPDATE SETTINGS SET VAL = ? WHERE NAME = ?")) {
				update.setString(1, value);
				update.setString(2, name);
				// Exactly one updated row ends the call; zero or several matching rows fall
				// through to the insert.
				if (update.executeUpdate() == 1) {
					return;
				}
			}
			// The insert runs on the same connection after the update statement has closed.
			try (PreparedStatement insert = connection.prepareStatement("INSERT INTO SETTINGS (NAME, VAL) VALUES (?, ?)")) {
				insert.setString(1, name);
				insert.setString(2, value);
				insert.executeUpdate();
			}
		} catch (SQLException e) {
			log.error(name, e);
			throw new RuntimeException(e);
		}
	}
}
