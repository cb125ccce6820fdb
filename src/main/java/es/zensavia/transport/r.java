package es.zensavia.transport;

import es.zensavia.transport.h.k;
import es.zensavia.transport.h.o;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Send queue (table OUTBOX) with the published entries (table ENTRIES) of the documents sent.
 */
public final class r extends a_2 {

	private static final Logger log = LoggerFactory.getLogger(r.class);

	/** Queues the request and returns it with its row id. */
	public final o a(o request) {
		final String sql = "INSERT INTO OUTBOX (DOC_ID, DATA, SIGNED_DATA, LAST_SEND, STATE, RETRIES) VALUES (?, ?, ?, ?, ?, ?)";
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			statement.setString(1, request.a());
			setBlob(statement, 2, request.b());
			setBlob(statement, 3, request.c());
			statement.setTimestamp(4, request.e() == null ? null : new Timestamp(request.e().getTime()));
			statement.setInt(5, request.d());
			statement.setInt(6, request.f());
			statement.executeUpdate();
			try (ResultSet keys = statement.getGeneratedKeys()) {
				if (keys.next()) {
					request.a(keys.getLong(1));
				}
			}
			return request;
		} catch (SQLException e) {
			log.error(request.a(), e);
			throw new RuntimeException(e);
		}
	}

	/** Queues a new request (state 30, no retries yet) for the document. */
	public final o a(byte[] data, String docId, byte[] signedData, Date lastSend) {
		final o request = new o();
		request.b(0);
		request.b(data);
		request.a(docId);
		request.a(signedData);
		request.a(lastSend);
		request.a(30);
		return a(request);
	}

	/** Stores the state of the request and publishes its entry. */
	public final void a(o request, k entry) {
		a(request, request.d(), request.f());
		a(entry);
	}

	/** Hands the queued request over to the external queue; false when it is no longer queued. */
	public final boolean a(long id) {
		return update("UPDATE OUTBOX SET HANDED_OVER = 1 WHERE ID = ?", Long.valueOf(id)) == 1;
	}

	/** Drops the queued requests of the document. */
	public final void b(String docId) {
		update("DELETE FROM OUTBOX WHERE DOC_ID = ?", docId);
	}

	/** Publishes the entry, replacing the one with the same first three keys. */
	public final void a(k entry) {
		b(entry);
		update("INSERT INTO ENTRIES (FIRST_KEY, SECOND_KEY, THIRD_KEY, FOURTH_VALUE, COUNTER, LEVEL_VALUE, CODE, LABEL, TAG)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
				entry.a(), entry.b(), entry.c(), entry.d(), entry.e(), Integer.valueOf(entry.f()), entry.g(), entry.h(), entry.i());
	}

	/** Withdraws the entry. */
	public final void b(k entry) {
		update("DELETE FROM ENTRIES WHERE FIRST_KEY = ? AND SECOND_KEY = ? AND THIRD_KEY = ?", entry.a(), entry.b(), entry.c());
	}

	/** Stores state and retries of the queued request; false when it is no longer queued. */
	public final boolean a(o request, int state, int retries) {
		request.a(state);
		request.b(retries);
		return update("UPDATE OUTBOX SET STATE = ?, RETRIES = ?, LAST_SEND = ? WHERE ID = ?", Integer.valueOf(state),
				Integer.valueOf(retries), request.e() == null ? null : new Timestamp(request.e().getTime()),
				Long.valueOf(request.h())) == 1;
	}

	private int update(String sql, Object... values) {
		log.trace(sql);
		try (Connection connection = this.dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				if (values[i] == null) {
					statement.setNull(i + 1, statement.getParameterMetaData().getParameterType(i + 1));
				} else {
					statement.setObject(i + 1, values[i]);
				}
			}
			return statement.executeUpdate();
		} catch (SQLException e) {
			log.error(sql, e);
			throw new RuntimeException(e);
		}
	}

	private static void setBlob(PreparedStatement statement, int index, byte[] value) throws SQLException {
		if (value == null) {
			statement.setNull(index, Types.BLOB);
		} else {
			statement.setBlob(index, new ByteArrayInputStream(value));
		}
	}
}
