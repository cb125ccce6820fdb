package es.zensavia.transport;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Message store (table MESSAGES): notifications waiting to be sent, with the algorithm, slot and
 * key they were encrypted for.
 */
public final class g_2 extends a_2 {

	private static final Logger log = LoggerFactory.getLogger(g_2.class);

	public final void a(byte[] data, String algorithm, String slot, byte[] key, int state) {
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement(
						"INSERT INTO MESSAGES (DATA, ALGORITHM, SLOT, KEY_DATA, STATE, CREATED) VALUES (?, ?, ?, ?, ?, ?)")) {
			statement.setBlob(1, new ByteArrayInputStream(data));
			statement.setString(2, algorithm);
			statement.setString(3, slot);
			statement.setBlob(4, new ByteArrayInputStream(key));
			statement.setInt(5, state);
			statement.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
			statement.executeUpdate();
		} catch (SQLException e) {
			log.error(slot, e);
			throw new RuntimeException(e);
		}
	}
}
