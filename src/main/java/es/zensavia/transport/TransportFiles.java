package es.zensavia.transport;

import es.zensavia.transport.b.FileInfo;
import es.zensavia.transport.b.FileRecord;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * File handler of {@link DB} (table FILES): the stored files, listed, read by id or name,
 * copied in and deleted.
 */
public final class TransportFiles extends TransportHelper {

	private static final Logger LOG = LoggerFactory.getLogger(TransportFiles.class);

	/**
	 * The column order here matches the indexes that find reads, 1 to 6.
	 */
	private static final String RECORD = "SELECT ID, TYPE, STATE, DATA, CREATED, NAME FROM FILES";

	/** All files. */
	public final List<FileInfo> a() {
		return list("SELECT ID, NAME FROM FILES ORDER BY ID");
	}

	/** Files of the given type in the given states (all states when none is given). */
	public final List<FileInfo> a(String type, Integer... states) {
		// Values must follow the order of the placeholders, type first and then the states. For
		// example, type "X" with states 1 and 2 gives [X, 1, 2] and the filter " AND STATE IN (?,
		// ?)".
		final Object[] values = new Object[states.length + 1];
		values[0] = type;
		System.arraycopy(states, 0, values, 1, states.length);
		// With no states there is no STATE filter, so every state of the type is listed. A null
		// states array fails on its length.
		final String filter = states.length == 0 ? ""
				: " AND STATE IN (" + String.join(", ", Collections.nCopies(states.length, "?")) + ")";
		return list("SELECT ID, NAME FROM FILES WHERE TYPE = ?" + filter + " ORDER BY ID", values);
	}

	public final FileRecord b(long id) {
		return find(RECORD + " WHERE ID = ?", Long.valueOf(id));
	}

	/**
	 * Only the first matching row is read. Without an ORDER BY, which row that is among duplicate
	 * names is not fixed.
	 */
	public final FileRecord b(String name) {
		return find(RECORD + " WHERE NAME = ?", name);
	}

	/** Stores a copy of the file (the row id is the store's own). */
	public final void a(FileRecord file) {
		// ID is left out, so the row gets the store's id, not the one in the record.
		final String sql = "INSERT INTO FILES (TYPE, STATE, DATA, CREATED, NAME) VALUES (?, ?, ?, ?, ?)";
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.setString(1, file.b());
			statement.setInt(2, file.c());
			// Missing data is stored as SQL NULL rather than as an empty stream.
			if (file.d() == null) {
				statement.setNull(3, Types.BLOB);
			} else {
				statement.setBlob(3, new ByteArrayInputStream(file.d()));
			}
			statement.setTimestamp(4, file.e() == null ? null : new Timestamp(file.e().getTime()));
			statement.setString(5, file.f());
			statement.executeUpdate();
		} catch (SQLException e) {
			LOG.error(file.f(), e);
			// The SQLException is logged and then rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	public final void a(long id) {
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement("DELETE FROM FILES WHERE ID = ?")) {
			statement.setLong(1, id);
			statement.executeUpdate();
		} catch (SQLException e) {
			LOG.error(String.valueOf(id), e);
			throw new RuntimeException(e);
		}
	}

	private List<FileInfo> list(String sql, Object... values) {
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters are 1-based.
				statement.setObject(i + 1, values[i]);
			}
			try (ResultSet resultSet = statement.executeQuery()) {
				final List<FileInfo> list = new ArrayList<>();
				while (resultSet.next()) {
					list.add(new FileInfo(resultSet.getLong(1), resultSet.getString(2)));
				}
				return list;
			}
		} catch (SQLException e) {
			LOG.error(sql, e);
			throw new RuntimeException(e);
		}
	}

	private FileRecord find(String sql, Object value) {
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.setObject(1, value);
			try (ResultSet resultSet = statement.executeQuery()) {
				if (!resultSet.next()) {
					// A missing row gives null, not an exception.
					return null;
				}
				final FileRecord file = new FileRecord();
				file.a(resultSet.getLong(1));
				file.a(resultSet.getString(2));
				file.a(resultSet.getInt(3));
				file.a(a(resultSet, 4));
				final Timestamp created = resultSet.getTimestamp(5);
				file.a(created == null ? null : new java.util.Date(created.getTime()));
				file.b(resultSet.getString(6));
				return file;
			}
		} catch (SQLException e) {
			LOG.error(sql, e);
			throw new RuntimeException(e);
		}
	}
}
