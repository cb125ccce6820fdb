package es.zensavia.transport;

import es.zensavia.transport.h.m;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Document store (table DOCUMENTS): the documents the server hands out, by name, file type and
 * state; the content is streamed out of the row.
 */
public final class p extends a_2 {

	private static final Logger log = LoggerFactory.getLogger(p.class);

	private static final String COLUMNS = "SELECT ID, FILE_ID, CONTENT_TYPE, STATE, FILE_TYPE, NAME FROM DOCUMENTS";

	/** Number of documents in the given states. */
	public final int d(Integer[] states) {
		final String sql = "SELECT COUNT(*) FROM DOCUMENTS WHERE STATE IN (" + placeholders(states.length) + ")";
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement(sql)) {
			bind(statement, 1, states);
			try (ResultSet resultSet = statement.executeQuery()) {
				resultSet.next();
				return resultSet.getInt(1);
			}
		} catch (SQLException e) {
			log.error(sql, e);
			throw new RuntimeException(e);
		}
	}

	/** The latest document with the given name and file type, or null. */
	public final m a(String name, String fileType) {
		final List<m> found = query(COLUMNS + " WHERE NAME = ? AND FILE_TYPE = ? ORDER BY ID DESC", name, fileType);
		return found.isEmpty() ? null : found.get(0);
	}

	public final m c(long id) {
		final List<m> found = query(COLUMNS + " WHERE ID = ?", Long.valueOf(id));
		return found.isEmpty() ? null : found.get(0);
	}

	/** Documents created between the two dates (JDBC timestamp form) in the given states. */
	public final List<m> a(String from, String to, Integer[] states) {
		final List<Object> values = new ArrayList<>();
		values.add(Timestamp.valueOf(from));
		values.add(Timestamp.valueOf(to));
		Collections.addAll(values, (Object[]) states);
		return query(COLUMNS + " WHERE CREATED BETWEEN ? AND ?" + stateFilter(states) + " ORDER BY ID", values.toArray());
	}

	/** Documents of the given file type. */
	public final List<m> b(String fileType) {
		return query(COLUMNS + " WHERE FILE_TYPE = ? ORDER BY ID", fileType);
	}

	/** Documents with the given name, in the given states (all states when none is given). */
	public final List<m> b(String name, Integer[] states) {
		final List<Object> values = new ArrayList<>();
		values.add(name);
		Collections.addAll(values, (Object[]) states);
		return query(COLUMNS + " WHERE NAME = ?" + stateFilter(states) + " ORDER BY ID", values.toArray());
	}

	/** Writes the content of the document to the stream. */
	public final void b(long id, OutputStream out) throws SQLException {
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement("SELECT CONTENT FROM DOCUMENTS WHERE ID = ?")) {
			statement.setLong(1, id);
			try (ResultSet resultSet = statement.executeQuery()) {
				if (resultSet.next()) {
					final Blob blob = resultSet.getBlob(1);
					if (blob != null) {
						try (InputStream in = blob.getBinaryStream()) {
							IOUtils.copy(in, out);
						} catch (IOException e) {
							throw new SQLException(e);
						} finally {
							blob.free();
						}
					}
				}
			}
		}
	}

	/** Sets the state of the document. */
	public final void a(long id, int state) {
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement("UPDATE DOCUMENTS SET STATE = ? WHERE ID = ?")) {
			statement.setInt(1, state);
			statement.setLong(2, id);
			statement.executeUpdate();
		} catch (SQLException e) {
			log.error(String.valueOf(id), e);
			throw new RuntimeException(e);
		}
	}

	/** Deletes the document. */
	public final void a(long id) {
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement("DELETE FROM DOCUMENTS WHERE ID = ?")) {
			statement.setLong(1, id);
			statement.executeUpdate();
		} catch (SQLException e) {
			log.error(String.valueOf(id), e);
			throw new RuntimeException(e);
		}
	}

	private List<m> query(String sql, Object... values) {
		log.trace(sql);
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement(sql)) {
			bind(statement, 1, values);
			try (ResultSet resultSet = statement.executeQuery()) {
				final List<m> list = new ArrayList<>();
				while (resultSet.next()) {
					final m document = new m();
					document.a(resultSet.getLong(1));
					document.a(resultSet.getString(2));
					document.b(resultSet.getString(3));
					document.a(resultSet.getInt(4));
					document.c(resultSet.getString(5));
					document.d(resultSet.getString(6));
					list.add(document);
				}
				return list;
			}
		} catch (SQLException e) {
			log.error(sql, e);
			throw new RuntimeException(e);
		}
	}

	private static String stateFilter(Integer[] states) {
		return states.length == 0 ? "" : " AND STATE IN (" + placeholders(states.length) + ")";
	}

	static String placeholders(int count) {
		return String.join(", ", Collections.nCopies(count, "?"));
	}

	static void bind(PreparedStatement statement, int first, Object[] values) throws SQLException {
		for (int i = 0; i < values.length; i++) {
			statement.setObject(first + i, values[i]);
		}
	}
}
