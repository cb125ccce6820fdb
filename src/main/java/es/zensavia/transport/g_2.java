package es.zensavia.transport;

import es.zensavia.transport.h.d;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Record store (table RECORDS): records ({@link d}) with a state, such as the encrypted
 * notifications waiting to be sent, with the algorithm, slot and key they were encrypted for.
 */
public final class g_2 extends a_2 {

	private static final Logger log = LoggerFactory.getLogger(g_2.class);

	/** Stores a record: data, name (algorithm), label (slot), key and state. */
	public final void a(byte[] data, String name, String label, byte[] key, int state) {
		// SIZE is stored from data.length so listings can report the size without reading the
		// blob, and CREATED comes from this JVM's clock, not the database's. The data and key
		// arrays must be non-null: a null fails with NullPointerException before any SQL runs, and
		// that exception is not wrapped.
		final String sql = "INSERT INTO RECORDS (DATA, SIZE, FLAGS, CREATED, NAME, KEY_DATA, LABEL) VALUES (?, ?, ?, ?, ?, ?, ?)";
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.setBlob(1, new ByteArrayInputStream(data));
			statement.setInt(2, data.length);
			statement.setInt(3, state);
			statement.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			statement.setString(5, name);
			statement.setBlob(6, new ByteArrayInputStream(key));
			statement.setString(7, label);
			statement.executeUpdate();
		} catch (SQLException e) {
			// The label is used as the log message, then the failure is rethrown unchecked with no
			// retry.
			log.error(label, e);
			throw new RuntimeException(e);
		}
	}

	/** Records created between the two dates (JDBC timestamp form) in the given states. */
	public final List<d> a(String from, String to, Integer[] states) {
		final List<Object> values = new ArrayList<>();
		// Both dates must be in JDBC timestamp form, for example "2020-01-31 00:00:00"; any other
		// form throws IllegalArgumentException before a connection is opened.
		values.add(Timestamp.valueOf(from));
		values.add(Timestamp.valueOf(to));
		// The bound values must stay in the same order as the markers: two dates first, then the
		// states.
		Collections.addAll(values, (Object[]) states);
		// BETWEEN includes both ends. An empty states array drops the FLAGS filter, so records in
		// every state are returned. DATA and KEY_DATA are not selected, so data, key and header
		// stay null on the returned records.
		final String sql = "SELECT ID, SIZE, FLAGS, CREATED, NAME, LABEL FROM RECORDS WHERE CREATED BETWEEN ? AND ?"
				+ (states.length == 0 ? "" : " AND FLAGS IN (" + p.placeholders(states.length) + ")") + " ORDER BY ID";
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement(sql)) {
			p.bind(statement, 1, values.toArray());
			try (ResultSet resultSet = statement.executeQuery()) {
				final List<d> list = new ArrayList<>();
				while (resultSet.next()) {
					final d record = new d();
					record.a(resultSet.getLong(1));
					record.a(resultSet.getInt(2));
					record.b(resultSet.getInt(3));
					// Rows written by the insert always have CREATED set; a row with a null
					// CREATED would throw NullPointerException here.
					record.a(new java.util.Date(resultSet.getTimestamp(4).getTime()));
					record.a(resultSet.getString(5));
					record.b(resultSet.getString(6));
					list.add(record);
				}
				return list;
			}
		} catch (SQLException e) {
			log.error(sql, e);
			throw new RuntimeException(e);
		}
	}

	/** Number of records in the given states. */
	public final int d(Integer[] states) {
		final String sql = "SELECT COUNT(*) FROM RECORDS WHERE FLAGS IN (" + p.placeholders(states.length) + ")";
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement(sql)) {
			p.bind(statement, 1, states);
			try (ResultSet resultSet = statement.executeQuery()) {
				// COUNT(*) always yields exactly one row, so the result of next() is not checked.
				resultSet.next();
				return resultSet.getInt(1);
			}
		} catch (SQLException e) {
			log.error(sql, e);
			throw new RuntimeException(e);
		}
	}
}
