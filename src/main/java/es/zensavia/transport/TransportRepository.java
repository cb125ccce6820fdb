/*
 * Reads and writes transport entries through JDBC, taking each connection from the inherited
 * dataSource and closing connection, statement and result set with try-with-resources on every
 * call. Lookups by id list, by code with states, or by single key build Summary or Entry objects,
 * and fromResultSet maps the nine-column row shape shared by both Entry lookups. Inserts bind byte
 * arrays as blobs, and status updates report success only when exactly one row changed. Each
 * SQLException is logged and rethrown as a RuntimeException, so callers get unchecked failures.
 */
package es.zensavia.transport;

import es.zensavia.transport.b.Entry;
import es.zensavia.transport.b.Summary;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransportRepository extends TransportHelper {

    private static final Logger LOG;

    static {
        LOG = LoggerFactory.getLogger(TransportRepository.class);
    }

    /**
     * Returns one Summary per row, in result-set order, built from columns 1 to 4. The list is
     * empty when no row matches. The query text must carry exactly ids.length parameters, which
     * are bound in order from index 1.
     */
    public final List<Summary> b(final Integer... ids) {
        // The guard builds the joined string only when debug logging is on.
        if (TransportRepository.LOG.isDebugEnabled()) {
            final String numbers = StringUtils.join(ids, a$d.C(""));
            TransportRepository.LOG.debug(a$d.C(""), numbers);
        }
        final String query = a$d.C("") + a(ids);
        TransportRepository.LOG.trace(query);
        try (final Connection connection = this.dataSource.getConnection();
             final PreparedStatement statement = connection.prepareStatement(query)) {
            for (int i = 0; i < ids.length; ++i) {
                // setInt unboxes each Integer, so a null id throws NullPointerException before the
                // query runs.
                statement.setInt(i + 1, ids[i]);
            }
            try (final ResultSet resultSet = statement.executeQuery()) {
                final List<Summary> list = new ArrayList<Summary>();
                while (resultSet.next()) {
                    final Summary summary = new Summary();
                    // Under JDBC, getLong yields 0 for an SQL NULL value.
                    final Long key = resultSet.getLong(1);
                    final int number = resultSet.getInt(2);
                    final String name = resultSet.getString(3);
                    final String description = resultSet.getString(4);
                    summary.a(key);
                    summary.a(number);
                    summary.a(name);
                    summary.b(description);
                    list.add(summary);
                }
                return list;
            }
        }
        catch (SQLException e) {
            TransportRepository.LOG.error(a$d.C(""), e);
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Inserts one row from entry using eight parameters. The first two byte arrays are always
     * wrapped in streams, so they must be non-null. The third and seventh may be null and are then
     * stored as SQL NULL blobs.
     */
    public final void a(final Entry entry) {
        final String query = DB$b.S("");
        try (final Connection connection = this.dataSource.getConnection();
             final PreparedStatement statement = connection.prepareStatement(query, Statement.RETURN_GENERATED_KEYS)) {
            statement.setBlob(1, new ByteArrayInputStream(entry.a()));
            statement.setBlob(2, new ByteArrayInputStream(entry.j()));
            if (entry.i() == null) {
                statement.setNull(3, Types.BLOB);
            }
            else {
                statement.setBlob(3, new ByteArrayInputStream(entry.i()));
            }
            statement.setString(4, entry.f());
            statement.setInt(5, entry.c());
            statement.setInt(6, entry.d());
            if (entry.g() == null) {
                statement.setNull(7, Types.BLOB);
            }
            else {
                statement.setBlob(7, new ByteArrayInputStream(entry.g()));
            }
            // entry.e() must be non-null, because its millisecond value becomes the stored
            // timestamp.
            statement.setTimestamp(8, new Timestamp(entry.e().getTime()));
            statement.executeUpdate();
        }
        catch (SQLException e) {
            TransportRepository.LOG.error(DB$b.S(""), e);
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Sets status and hash on the row keyed by entry.b(). It returns true only when exactly one
     * row was updated, so a missing key gives false rather than an exception. The hash must be
     * non-null to be wrapped in a stream.
     */
    public final boolean a(final Entry entry, final int status, final byte[] hash) {
        TransportRepository.LOG.debug(a$d.C(""), Integer.valueOf(status), entry.b());
        final String query = a$d.C("");
        try (final Connection connection = this.dataSource.getConnection();
             final PreparedStatement preparedStatement = connection.prepareStatement(query)) {
            preparedStatement.setInt(1, status);
            preparedStatement.setBlob(2, new ByteArrayInputStream(hash));
            preparedStatement.setLong(3, entry.b());
            final int updatedRows = preparedStatement.executeUpdate();
            return updatedRows == 1;
        }
        catch (SQLException e) {
            TransportRepository.LOG.error(a$d.C("") + entry.b(), e);
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Makes the same kind of status update without a hash, passing the entry's key to updateKey.
     */
    public final boolean a(final Entry entry, final int status) {
        return this.updateKey(entry.b(), status);
    }
    
    /**
     * Binds status first and key second, matching the parameter order of its query. A true result
     * means exactly one row changed.
     */
    private boolean updateKey(final long key, final int status) {
        TransportRepository.LOG.debug(DB$b.S(""), Integer.valueOf(status), key);
        final String query = DB$b.S("");
        try (final Connection connection = this.dataSource.getConnection();
             final PreparedStatement preparedStatement = connection.prepareStatement(query)) {
            preparedStatement.setInt(1, status);
            preparedStatement.setLong(2, key);
            final int updatedRows = preparedStatement.executeUpdate();
            return updatedRows == 1;
        }
        catch (SQLException e) {
            TransportRepository.LOG.error(DB$b.S("") + key, e);
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Returns an Entry built from the first row matching code and states, or null when there is
     * none. Any further rows are ignored. Because code takes index 1, the state parameters start
     * at index 2. For example, with two states they take indices 2 and 3.
     */
    public final Entry a(final String code, final Integer... states) {
        if (TransportRepository.LOG.isDebugEnabled()) {
            final String joined = StringUtils.join(states, DB$b.S(""));
            TransportRepository.LOG.debug(DB$b.S(""), code, joined);
        }
        final String query = DB$b.S("") + a(states);
        TransportRepository.LOG.trace(query);
        try (final Connection connection = this.dataSource.getConnection();
             final PreparedStatement statement = connection.prepareStatement(query)) {
            statement.setString(1, code);
            for (int i = 0; i < states.length; ++i) {
                statement.setInt(i + 2, states[i]);
            }
            try (final ResultSet resultSet = statement.executeQuery()) {
                if (resultSet.next()) {
                    return fromResultSet(resultSet);
                }
            }
        }
        catch (SQLException | IOException e) {
            TransportRepository.LOG.error(DB$b.S(""), e);
            throw new RuntimeException(e);
        }
        // This line is reached only when the result set has no row.
        return null;
    }
    
    /**
     * Looks up a single Entry by resourceId and returns null when no row matches. A null
     * resourceId throws NullPointerException when setLong unboxes it.
     */
    public final Entry a(final Long resourceId) {
        final String query = a$d.C("");
        TransportRepository.LOG.trace(query);
        try (final Connection connection = this.dataSource.getConnection();
             final PreparedStatement statement = connection.prepareStatement(query)) {
            statement.setLong(1, resourceId);
            try (final ResultSet resultSet = statement.executeQuery()) {
                if (resultSet.next()) {
                    return fromResultSet(resultSet);
                }
            }
        }
        catch (SQLException | IOException e) {
            TransportRepository.LOG.error(a$d.C(""), e);
            throw new RuntimeException(e);
        }
        return null;
    }
    
    /**
     * Expects columns in this order: key, version, status, two byte columns read through
     * a(resultSet, n), a timestamp, a nullable blob, and then two strings.
     */
    private static Entry fromResultSet(final ResultSet resultSet) throws IOException, SQLException {
        final Entry entry = new Entry();
        final Long id = resultSet.getLong(1);
        final int version = resultSet.getInt(2);
        final int status = resultSet.getInt(3);
        final byte[] data = a(resultSet, 4);
        entry.a(data);
        final byte[] image = a(resultSet, 5);
        entry.d(image);
        // If column 6 is NULL, getTimestamp returns null and getTime throws NullPointerException.
        // The callers' catch blocks do not wrap that exception, so this column must be non-null.
        final Timestamp timestamp = resultSet.getTimestamp(6);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp.getTime());
        final Date created = calendar.getTime();
        // Column 7 may be NULL, and then entry.c is never called. When the blob is present, its
        // bytes are copied fully into memory. free runs in finally, so the driver's resources are
        // released even if reading fails.
        final Blob blob = resultSet.getBlob(7);
        if (blob != null) {
            try (final InputStream in = blob.getBinaryStream()) {
                final byte[] content = IOUtils.toByteArray(in);
                entry.c(content);
            }
            finally {
                blob.free();
            }
        }
        final String title = resultSet.getString(8);
        final String note = resultSet.getString(9);
        // The setters run only after every column has been read, so a failure partway through the
        // row returns no half-filled Entry.
        entry.a(id);
        entry.b(version);
        entry.a(status);
        entry.b(data);
        entry.a(created);
        entry.a(title);
        entry.b(note);
        return entry;
    }
    
    /**
     * Returns the first-column keys of all rows matching states, in result-set order. The query is
     * a prefix with a(states) appended, followed by a fixed suffix, and the states are bound from
     * index 1.
     */
    public final List<Long> c(final Integer... states) {
        final String values = StringUtils.join((Object[])states, DB$b.S(""));
        TransportRepository.LOG.debug(DB$b.S(""), values);
        final String prefix = DB$b.S("") + a(states);
        final String query = prefix + DB$b.S("");
        TransportRepository.LOG.trace(query);
        try (final Connection connection = this.dataSource.getConnection();
             final PreparedStatement statement = connection.prepareStatement(query)) {
            for (int i = 0; i < states.length; ++i) {
                statement.setInt(i + 1, states[i]);
            }
            try (final ResultSet resultSet = statement.executeQuery()) {
                final List<Long> list = new ArrayList<Long>();
                while (resultSet.next()) {
                    list.add(resultSet.getLong(1));
                }
                return list;
            }
        }
        catch (SQLException e) {
            TransportRepository.LOG.error(DB$b.S(""), e);
            throw new RuntimeException(e);
        }
    }
}
