package es.zensavia.transport;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Blob handler of {@link DB} (table BLOBS): stores, reads and replaces content by id, as
 * {@link DB#main(String[])} times it.
 */
public final class TransportBlobs extends TransportHelper {

	private static final Logger LOG = LoggerFactory.getLogger(TransportBlobs.class);

	/** Stores the content and returns its id. */
	public final int a(byte[] content) {
		// A null content throws NullPointerException from ByteArrayInputStream before the insert
		// runs.
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement("INSERT INTO BLOBS (DATA) VALUES (?)",
						Statement.RETURN_GENERATED_KEYS)) {
			statement.setBlob(1, new ByteArrayInputStream(content));
			statement.executeUpdate();
			// The id is read from the first generated key the driver returns.
			try (ResultSet keys = statement.getGeneratedKeys()) {
				keys.next();
				return keys.getInt(1);
			}
		} catch (SQLException e) {
			LOG.error("", e);
			throw new RuntimeException(e);
		}
	}

	/** The content with the id, or null. */
	public final byte[] a(int id) {
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement("SELECT DATA FROM BLOBS WHERE ID = ?")) {
			statement.setInt(1, id);
			try (ResultSet resultSet = statement.executeQuery()) {
				// Only the first row is read; a missing id gives null, not an exception.
				return resultSet.next() ? a(resultSet, 1) : null;
			}
		} catch (SQLException e) {
			// Every SQLException is logged with the id and rethrown unchecked.
			LOG.error(String.valueOf(id), e);
			throw new RuntimeException(e);
		}
	}

	/** Replaces the content with the id; false when there is none. */
	public final boolean a(int id, byte[] content) {
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement("UPDATE BLOBS SET DATA = ? WHERE ID = ?")) {
			statement.setBlob(1, new ByteArrayInputStream(content));
			statement.setInt(2, id);
			// True only when exactly one row changed; zero means there is no such id.
			return statement.executeUpdate() == 1;
		} catch (SQLException e) {
			LOG.error(String.valueOf(id), e);
			throw new RuntimeException(e);
		}
	}
}
