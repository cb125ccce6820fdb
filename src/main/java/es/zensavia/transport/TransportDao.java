/*
 * Stores, updates, deletes and reads envelope rows over JDBC, taking connections from the
 * inherited dataSource and statement text from a$d.C and DB$b.S. Envelope reads and writes, boxing
 * and most StringBuilder work go through private static wrappers. Each wrapper links a CallSite
 * the first time it runs, keeps it in its own numbered cell of Linkage.cells, and then calls the
 * target with invokeExact. qj has the bootstrap shape these wrappers request (four Object
 * parameters, Object result): it turns a character argument into an owner class, a member name and
 * a descriptor, and binds a static or virtual method to the requested type. The public methods
 * open their connection and statement in try-with-resources, log an SQLException and rethrow it
 * wrapped in a RuntimeException; the two single-row lookups map the row by fixed column positions
 * in mapRow.
 */
package es.zensavia.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import es.zensavia.transport.b.Envelope;

/**
 * Dao que permite insertar, modificar, eliminar y consultar elementos de transporte.
 */
public class TransportDao extends TransportHelper {



    /**
     * Class-wide SLF4J logger; placeholder messages mean argument values are only formatted when
     * the level is enabled, though the argument expressions themselves are still evaluated.
     */
    private static final Logger LOG = LoggerFactory.getLogger(TransportDao.class);



    /**
     * Inserta un nuevo elemento.
     * @param pojo elemento a guardar.
     * @return el elemento guardado, con la clave generada.
     */
    public final Envelope a(Envelope pojo) {

        // Insert statement text; it needs seven placeholders in the order bound below, and it is
        // prepared with RETURN_GENERATED_KEYS so the database key can be read back after the
        // update.
        final String sql = a$d.C("");

        // Try-with-resources closes the statement and then the connection, also when a bind or the
        // update throws.
        try (Connection connection = dataSource.getConnection();
             PreparedStatement ps = connection.prepareStatement(sql, PreparedStatement.RETURN_GENERATED_KEYS)) {
            // Parameters 1 and 2 are the envelope's two int values, read through call-site cells 0
            // and 2.
            ps.setInt(1,asFirstInt(pojo));
            ps.setInt(2,asSecondInt(pojo));
            // Column 3 may be SQL NULL: the value is tested through cell 3 and, when present,
            // fetched again through cell 4 and cast to byte[], so a value of another type fails
            // with ClassCastException.
            if (firstBytesOrNull(pojo) == null) {
                ps.setNull(3, Types.BLOB);
            } else {
                ps.setBlob(3, new ByteArrayInputStream((byte[]) firstBytes(pojo)));
            }
            // Column 4 is always bound as a blob stream built from the cell-5 value, so that value
            // has to be a byte[].
            ps.setBlob(4,new ByteArrayInputStream((byte[]) secondBytes(pojo)));
            // The envelope's Date (cell 7) is converted to epoch milliseconds (cell 6); a Date one
            // second after the epoch gives new Timestamp(1000).
            ps.setTimestamp(5, new Timestamp(asMillis(asDate(pojo))));
            // Column 6 takes the text from cell 8; a null String is handed to setString unchanged.
            ps.setString(6, asText(pojo));

            // Column 7 repeats the null-or-blob choice of column 3, using cells 9 and 10.
            if (thirdBytesOrNull(pojo) == null) {
                ps.setNull(7, Types.BLOB);

            } else {
                ps.setBlob(7,new ByteArrayInputStream((byte[]) thirdBytes(pojo)));
            }

            // The update has to run before getGeneratedKeys, which reports the keys of the
            // statement that was just executed.
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                // Only the first generated-key row and its first column are used.
                if (keys.next()) {
                    // The key is boxed (cell 13), unboxed (cell 12) and written onto the envelope
                    // by cell 11, so the caller's own object is changed and then returned.
                    setKey(pojo, asLong(boxLong(keys.getLong(1))));
                    return pojo;
                }
                // A missing key row counts as a failure; this RuntimeException is not an
                // SQLException, so it skips the catch below and is not logged there.
                throw new RuntimeException(a$d.C(""));
            }

        } catch (SQLException e) {
            // The SQL failure is logged with its stack trace and rethrown unchecked, with the
            // SQLException as the cause.
            LOG.error(a$d.C(""),e);
            throw new RuntimeException(e);
        }

    }

    /**
     * Actualiza el primer valor entero y el binario de un elemento ya existente en la base de datos.
     * El elemento debe estar previamente guardado utilizando el método {@code save()}.
     *
     * @param pojo     elemento a actualizar.
     * @param param1   el nuevo valor entero.
     * @param bytesTwo el nuevo binario, o {@code null}.
     * @return {@code true} si la actualización se realizó correctamente, {@code false} en caso contrario.
     */
    public final boolean a(Envelope pojo, int param1, byte[] bytesTwo) {

        // Debug entry log with the envelope's text form (cell 17) and the new int boxed (cell 18);
        // both calls run even when debug is off, because they are arguments.
        LOG.debug(DB$b.S(""),asDebugText(pojo),asBoxedInt(param1));

        // Update statement with three placeholders: the new int, the new blob, and the key that
        // selects the row.
        String sql = DB$b.S("");

        try (Connection connection = dataSource.getConnection();
             PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setInt(1, param1);
            // A null bytesTwo sets the column to SQL NULL instead of writing an empty blob.
            if (bytesTwo == null)
                ps.setNull(2, Types.BLOB);
            else
                ps.setBlob(2, new ByteArrayInputStream(bytesTwo));
            // The row is chosen by the key read through cell 19; when the key matches no row the
            // update count is 0.
            ps.setLong(3,asKey(pojo));
            int actualizados = ps.executeUpdate();
            // Only an update count of exactly one counts as success; zero rows or several rows
            // both return false.
            return actualizados == 1;

        } catch (SQLException e) {
            // The Object[] fills the placeholders with the int (cell 22) and two envelope texts
            // (cells 23 and 24); SLF4J takes the trailing exception as the logged throwable.
            LOG.error(DB$b.S(""),new Object[]{asBoxedIntAgain(param1),asTextSecond(pojo),asTextThird(pojo),e});
            throw new RuntimeException(e);
        }
    }

    /**
     * Obtiene un elemento a partir de su nombre.
     *
     * @param name nombre del elemento.
     * @param tipos  tipos buscados; solo se registran en el log.
     * @return el elemento encontrado o {@code null} si no existe.
     */
    public final Envelope a(String name,Integer ...tipos) {

        // The joined type list is only built when debug is enabled, so the join costs nothing
        // otherwise.
        if(LOG.isDebugEnabled()){
        	// StringUtils.join returns null for a null array; otherwise it joins the elements with
        	// the separator from DB$b.S.
        	String types = StringUtils.join(tipos,DB$b.S(""));
        	LOG.debug(DB$b.S(""),name,types);
        }

        // The base text is followed by whatever a(tipos) adds; the loop below binds tipos.length
        // extra parameters, so the final SQL must hold 1 + tipos.length placeholders.
        final String sql = DB$b.S("") + a(tipos);

        // The complete SQL is logged at trace level so the assembled text can be checked.
        LOG.trace(sql);

        try (Connection connection = dataSource.getConnection();
             PreparedStatement ps = connection.prepareStatement(sql)) {
            // The name takes parameter 1, so the types start at parameter 2.
            ps.setString(1, name);
            // For tipos = {3, 7} the loop binds setInt(2, 3) and setInt(3, 7); each element is
            // unboxed for setInt, so none may be null.
            for (int i = 0; i < tipos.length; i++) {
                ps.setInt(i + 2, tipos[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                // Only the first matching row is mapped and later rows are ignored; no row yields
                // null.
                if (rs.next()) {
                    return mapRow(rs);
                }
                return null;
            }

        } catch (SQLException | IOException e) {
            // Inside this try only mapRow declares IOException, which comes from reading a blob;
            // both kinds are logged and wrapped the same way.
            LOG.error(DB$b.S(""),e);
            throw new RuntimeException(e);
        }
    }


    /**
     * Looks up one envelope by its numeric key with a one-placeholder query, maps the first row or
     * returns null when none matches, and wraps SQL or blob-reading failures in RuntimeException.
     */
    public final Envelope a(long key) {
        // The key is boxed through cell 28 only so it can serve as a log argument.
        LOG.debug(a$d.C(""),asBoxedLong(key));
        final String sql = a$d.C("");
        LOG.trace(sql);

        try (Connection connection = dataSource.getConnection();

             PreparedStatement ps = connection.prepareStatement(sql)) {
            // The key is the only bound parameter; the row's columns must come back in the eight
            // positions mapRow reads.
            ps.setLong(1, key);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    return mapRow(rs);
                }
                return null;
            }

        } catch (SQLException | IOException e) {
            // Logged and wrapped as in the other lookups, so a blob read failure looks the same to
            // the caller as an SQL failure.
            LOG.error(a$d.C(""), e);
            throw new RuntimeException(e);
        }

    }

    /**
     * Elimina un registro a partir de su nombre.
     *
     * @param name nombre del registro.
     * @return {@code true} si se eliminó correctamente, {@code false} en caso contrario.
     */
    public final boolean b(String name) {


        // Delete statement text with one placeholder, for the name.
        final String sql = a$d.C("");

        try (Connection connection = dataSource.getConnection();
             PreparedStatement ps = connection.prepareStatement(sql)) {

            // Logged at info before binding, so the attempt is recorded even when binding or
            // execution then fails.
            LOG.info(a$d.C(""),name);

            ps.setString(1, name);
            int actualizados = ps.executeUpdate();
            // True only when exactly one row was deleted; no match or several matches give false.
            return actualizados == 1;

        } catch (SQLException e) {
            // The error text is built right away by appending the name to the a$d.C prefix (cells
            // 35 and 34), unlike the placeholder messages used elsewhere.
            LOG.error(builderToString(append(new StringBuilder(a$d.C("")),name)),e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Mapea el {@link ResultSet} actual a un objeto {@link Envelope}.
     * Restaura los campos de tipo BLOB a memoria y libera el recurso del BLOB.
     *
     * @param rs resultado posicionado en la fila a leer.
     * @return una instancia de {@link Envelope} con los datos de la fila actual.
     * @throws SQLException si ocurre un error al acceder a los datos.
     * @throws IOException si ocurre un error al leer un BLOB.
     */
    private static Envelope mapRow(ResultSet rs) throws SQLException, IOException {

        // Columns are read by fixed positions 1 to 8, so the SELECT list of both lookup queries
        // must return them in this order.
        final Envelope elemento = new Envelope();
        // Column 1 is the id; getLong returns 0 for SQL NULL, and the value is boxed through cell
        // 36.
        final Long id= boxLongAgain(rs.getLong(1));
        final int param1=rs.getInt(2);
        final int param2=rs.getInt(3);

        // Columns 4 and 5 are turned into byte arrays by a(rs, n); the column-4 result is kept in
        // bytesTwo for a later setter.
        final byte[] bytesTwo=a(rs,4);
        setBytes(elemento, bytesTwo);
        setOtherBytes(elemento, a(rs,5));

        // Column 6 goes to a Date through a Calendar: a new Calendar (cell 40) is set to the
        // timestamp's milliseconds (cells 41 and 39) and read back as a Date (cell 42).
        Timestamp ts = rs.getTimestamp(6);
        final Calendar calendar = newCalendar();
        setTime(calendar, asMillisAgain(ts));
        final Date timestamp = asDateAgain(calendar);

        // For SQL NULL in column 7 getBlob returns null and setContent is skipped, so that field
        // keeps whatever the new Envelope started with.
        Blob blob = rs.getBlob(7);
        if (blob != null) {
            // The whole blob stream is copied into memory by IOUtils.toByteArray;
            // try-with-resources closes the stream before the finally block runs.
            try (InputStream inputStream = blob.getBinaryStream()) {
                final byte[] bytes = IOUtils.toByteArray(inputStream);
                setContent(elemento,bytes);
            } finally {
                // free runs whether the read succeeded or not, releasing the driver's blob
                // resources after the bytes are copied or the read fails.
                blob.free();
            }
        }

        // Column 8 is the text value.
        final String param3=rs.getString(8);

        // The boxed id is unboxed through cell 49 and stored through cell 48.
        setId(elemento, asLongAgain(id));
        setFirstInt(elemento,param1);
        setSecondInt(elemento,param2);
        // The column-4 bytes go to a second setter, cell 52, after cell 37 received them above.
        setBytesAgain(elemento, bytesTwo);
        setDate(elemento, timestamp);
        setText(elemento, param3);

        return elemento;
    }



    /**
     * Obtiene la lista de IDs que corresponden a alguno de los valores indicados.
     *
     * @param values valores buscados.
     * @return lista de IDs encontrados.
     */
    public final List b(Integer ...values) {

        // The values are joined with the a$d.C separator only for the debug line, but this join
        // runs even when debug is off.
        String params = StringUtils.join(values,a$d.C(""));
        LOG.debug(a$d.C(""),params);

        // The query is built as prefix + a(values) + suffix in two StringBuilder passes: cells 57,
        // 56 and 55, then cells 60, 59 and 58.
        final String prefix = a$d.C("");
        final String withParams = asTextFourth(appendAgain(appendThird(new StringBuilder(), prefix), a(values)));
        final String sql = asTextFifth(appendFourth(appendFifth(new StringBuilder(), withParams), a$d.C("")));

        LOG.trace(sql);

        try (Connection connection = dataSource.getConnection();

             PreparedStatement ps = connection.prepareStatement(sql)) {

            // Binding starts at parameter 1 because this query has no name placeholder; each value
            // is unboxed through cell 61, so values = {4, 9} binds setInt(1, 4) and setInt(2, 9).
            for (int i = 0; i < values.length; i++) {
                ps.setInt(i + 1, asInt(values[i]));
            }

            try (ResultSet rs = ps.executeQuery()) {
                // Raw list of Long ids in result order; with no rows it comes back empty, not
                // null.
                final List ids = new ArrayList<>();
                while (rs.next()) {
                    // Column 1 of each row is boxed through cell 62; duplicate ids in the result
                    // are all kept.
                    ids.add(boxLongThird(rs.getLong(1)));
                }
                return ids;
            }

        } catch (SQLException e) {
            LOG.error(a$d.C(""),e);
            throw new RuntimeException(e);
        }


    }

    /**
     * Resuelve los sitios de llamada dinámicos: descifra la clase, el nombre y el descriptor
     * del método destino a partir de los argumentos y lo enlaza con el tipo pedido.
     */
    private static Object qj(Object lookup_, Object info_, Object type_, Object args_) {
        // The loop body runs once: state_ is set to 2 at the start of the attempt, so both the
        // return and a caught exception leave the loop.
        int state_ = 0;
        Exception error_ = null;
        while (state_ == 0) {
            MethodHandle handle_;
            try {
                state_ = 2;
                // Two pairs of 32-bit mixing words, even_/odd_ and even_1/odd_1, all start at zero
                // and carry over from one block of eight characters to the next.
                int even_ = 0;
                int odd_ = 0;
                int even_1 = 0;
                int odd_1 = 0;
                // The key is four ints packed from the first eight characters of info_, so info_
                // needs at least eight characters.
                int[] key_ = new int[4];
                char[] keyChars_;
                // info_ may be a char[] or a String; when the char[] cast fails with
                // ClassCastException, toCharArray is used instead.
                try {
                    keyChars_ = (char[]) info_;
                } catch (Exception ex_) {
                    keyChars_ = ((String) info_).toCharArray();
                }
                // Each key word puts the odd character in the high half and the even one in the
                // low half; characters 0x0002 then 0x0001 give key_[0] = 0x00010002.
                key_[0] = keyChars_[1] << 16 | keyChars_[0];
                key_[1] = keyChars_[3] << 16 | keyChars_[2];
                key_[2] = keyChars_[5] << 16 | keyChars_[4];
                key_[3] = keyChars_[7] << 16 | keyChars_[6];
                char[] chars_;
                // args_ is handled the same way; a char[] argument is changed in place, while a
                // String yields a fresh array.
                try {
                    chars_ = (char[]) args_;
                } catch (Exception ex_) {
                    chars_ = ((String) args_).toCharArray();
                }
                int length_ = chars_.length;
                // Each character is XORed with 16 bits of the running state, and the state is
                // refreshed before characters 0, 8, 16 and so on.
                for (int index_ = 0; index_ < length_; index_++) {
                    if (index_ % 8 == 0) {
                        // 48 rounds cycle through key words 0, 1, 2, 3 by round % 4; each step
                        // adds to one word its partner, plus the partner shifted left 6 XOR right
                        // 8, plus the key word and round number, with int overflow wrapping.
                        for (int round_ = 0; round_ <= 47; round_++) {
                            int key_index_ = round_ % 4;
                            odd_ = odd_ + ((even_ + ((even_ << 6) ^ (even_ >> 8)))
                                    + (key_[key_index_] + round_));
                            even_ = even_ + ((odd_ + ((odd_ << 6) ^ (odd_ >> 8)))
                                    + (key_[key_index_] + round_));
                            odd_1 = odd_1 + ((even_1 + ((even_1 << 6) ^ (even_1 >> 8)))
                                    + (key_[key_index_] + round_));
                            even_1 = even_1 + ((odd_1 + ((odd_1 << 6) ^ (odd_1 >> 8)))
                                    + (key_[key_index_] + round_));
                        }
                    }
                    // Positions 0 and 4 of a block use the high 16 bits of even_, 1 and 5 the low
                    // 16 bits of odd_ (through the char cast), 2 and 6 the high bits of even_1,
                    // and 3 and 7 the low bits of odd_1.
                    switch (index_ % 8) {
                        case 0:
                            chars_[index_] = (char)(chars_[index_] ^ (even_ >> 16));
                            break;
                        case 1:
                            chars_[index_] = (char)(chars_[index_] ^ odd_);
                            break;
                        case 2:
                            chars_[index_] = (char)(chars_[index_] ^ (even_1 >> 16));
                            break;
                        case 3:
                            chars_[index_] = (char)(chars_[index_] ^ odd_1);
                            break;
                        case 4:
                            chars_[index_] = (char)(chars_[index_] ^ (even_ >> 16));
                            break;
                        case 5:
                            chars_[index_] = (char)(chars_[index_] ^ odd_);
                            break;
                        case 6:
                            chars_[index_] = (char)(chars_[index_] ^ (even_1 >> 16));
                            break;
                        case 7:
                            chars_[index_] = (char)(chars_[index_] ^ odd_1);
                            break;
                        // index_ never goes below zero, so index_ % 8 is always 0 to 7 and this
                        // branch is not taken.
                        default:
                            break;
                    }
                }
                // Layout of the transformed characters: chars_[0] is a kind tag, chars_[1] the
                // owner name length L followed by the owner name, chars_[L + 2] the member name
                // length N followed by the member name, and then the method descriptor up to the
                // end.
                MethodHandles.Lookup lookup_1 = (MethodHandles.Lookup) lookup_;
                int classLength_ = chars_[1];
                // One-argument Class.forName uses this class's loader; with L = 5 the owner name
                // is characters 2 to 6.
                Class<?> owner_ = Class.forName(new String(chars_, 2, classLength_));
                MethodHandle target_;
                // Tag 184 binds a static method; any other tag binds a virtual one, whose handle
                // takes the receiver as an extra first parameter.
                switch (chars_[0]) {
                    case 184:
                        // With L = 5 and N = 3 the member name is characters 8 to 10 and the
                        // descriptor starts at 11; the descriptor's types are resolved with this
                        // class's loader.
                        target_ = lookup_1.findStatic(owner_,
                                new String(chars_, classLength_ + 3, chars_[classLength_ + 2]),
                                MethodType.fromMethodDescriptorString(
                                        new String(
                                                chars_,
                                                classLength_ + chars_[classLength_ + 2] + 3,
                                                chars_.length
                                                        - (classLength_ + chars_[classLength_ + 2] + 3)),
                                        TransportDao.class.getClassLoader()));
                        break;
                    default:
                        target_ = lookup_1.findVirtual(owner_,
                                new String(chars_, classLength_ + 3, chars_[classLength_ + 2]),
                                MethodType.fromMethodDescriptorString(
                                        new String(
                                                chars_,
                                                classLength_ + chars_[classLength_ + 2] + 3,
                                                chars_.length
                                                        - (classLength_ + chars_[classLength_ + 2] + 3)),
                                        TransportDao.class.getClassLoader()));
                        break;
                }
                // asType adapts the found handle to the requested type, for example by casting an
                // Object argument to the receiver class; an impossible conversion throws
                // WrongMethodTypeException, which lands in the catch.
                handle_ = target_.asType((MethodType) type_);
            } catch (Exception e_) {
                // Any lookup, parse or conversion failure ends the loop, because state_ is already
                // 2.
                error_ = e_;
                continue;
            }
            // A ConstantCallSite fixes its target for good, so this work is done once for each
            // call site.
            return new ConstantCallSite(handle_);
        }
        // Reached only after a caught exception.
        throw new BootstrapMethodError();
    }

    /**
     * Reads the insert's first int through call-site cell 0, of type (Object)int; the site is
     * linked the first time and reused afterwards.
     */
    private static int asFirstInt(Object o_) {
        // A null cell means the site is not linked yet; two threads may both link it, but keep
        // stores only the first result and both then use that one.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToInt(), ""),
                        null);
            } catch (LinkageError error) {
                // A LinkageError from linking is stored in the cell, so each later call through it
                // rethrows the same error without trying again.
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the exact (Object)int type, which Linkage.site checked when it
            // made the site; the int cast supplies the return type.
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            // Linkage.pass always throws the Throwable itself, checked ones included, so this
            // throw statement is never reached.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Finds a static method of this class of type bootstrapType, the same shape as qj, once, and
     * stores the handle in cell 1 for all wrappers.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(TransportDao.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective failures become the matching LinkageError through Linkage.failure and
                // are stored like any other link error.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        // get rethrows a stored error, so after a failed lookup every wrapper that still needs
        // linking fails as well.
        return (MethodHandle) linked.get();
    }

    /**
     * Four Object parameters and an Object result, matching qj's signature.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(
                Object.class,
                new Class<?>[] {Object.class, Object.class, Object.class, Object.class});
    }

    /**
     * (Object)int, the call-site type for wrappers that read or unbox an int.
     */
    private static MethodType objectToInt() {
        return MethodType.methodType(
                int.class,
                new Class<?>[] {Object.class});
    }

    /**
     * Reads the insert's second int through cell 2, with the same lazy link-and-store steps as
     * asFirstInt.
     */
    private static int asSecondInt(Object o_) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToInt(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Returns the value the insert tests for null before binding column 3, through cell 3 of type
     * (Object)Object.
     */
    private static Object firstBytesOrNull(Object o_) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObject(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object)Object for the byte-valued getters, whose results the caller casts to byte[].
     */
    private static MethodType objectToObject() {
        return MethodType.methodType(
                Object.class,
                new Class<?>[] {Object.class});
    }

    /**
     * Returns the column-3 value once the null test has passed; it uses its own cell 4, so the
     * value is fetched a second time.
     */
    private static Object firstBytes(Object o_) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObject(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Supplies column 4 of the insert through cell 5; the caller casts the result to byte[].
     */
    private static Object secondBytes(Object o_) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObject(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Turns the insert's Date into a long through cell 6 of type (Object)long; the result goes
     * into new Timestamp.
     */
    private static long asMillis(Object o_) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToLong(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object)long, shared by the millisecond, key and unboxing wrappers in cells 6, 12, 19, 41
     * and 49.
     */
    private static MethodType objectToLong() {
        return MethodType.methodType(
                long.class,
                new Class<?>[] {Object.class});
    }

    /**
     * Gets the envelope's Date for the insert through cell 7.
     */
    private static Date asDate(Object o_) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToDate(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (Date) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object)Date for the two Date-returning wrappers, cells 7 and 42.
     */
    private static MethodType objectToDate() {
        return MethodType.methodType(
                Date.class,
                new Class<?>[] {Object.class});
    }

    /**
     * Supplies the insert's column-6 text through cell 8.
     */
    private static String asText(Object o_) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object)String for text reads, debug text and StringBuilder results.
     */
    private static MethodType objectToString() {
        return MethodType.methodType(
                String.class,
                new Class<?>[] {Object.class});
    }

    /**
     * Null test for the insert's column 7, through cell 9.
     */
    private static Object thirdBytesOrNull(Object o_) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObject(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Value for column 7 once the null test has passed, through cell 10.
     */
    private static Object thirdBytes(Object o_) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObject(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Writes the generated key onto the envelope through cell 11, of type (Object,long)void; it
     * runs only after a key row was found.
     */
    private static void setKey(Object o_, long arg1_) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectLongToVoid(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(o_, arg1_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object,long)void for the key, id and calendar-time setters.
     */
    private static MethodType objectLongToVoid() {
        return MethodType.methodType(
                void.class,
                new Class<?>[] {Object.class, long.class});
    }

    /**
     * Unboxes the generated key through cell 12, taking the Long that boxLong made.
     */
    private static long asLong(Object o_) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToLong(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Boxes the generated key through cell 13, of type (long)Long.
     */
    private static Long boxLong(long i_) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLong(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(i_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (long)Long for the four boxing wrappers, cells 13, 28, 36 and 62.
     */
    private static MethodType longToLong() {
        return MethodType.methodType(
                Long.class,
                new Class<?>[] {long.class});
    }

    /**
     * (Object,Object)void for the Date and text setters that mapRow calls.
     */
    private static MethodType objectObjectToVoid() {
        return MethodType.methodType(
                void.class, new Class<?>[] {Object.class,Object.class});
    }

    /**
     * Text form of the envelope for the update's debug log, through cell 17.
     */
    private static String asDebugText(Object o_) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Boxes the update's int for the debug log, through cell 18.
     */
    private static Integer asBoxedInt(int i_) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intToInteger(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(i_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (int)Integer for the two int-boxing wrappers.
     */
    private static MethodType intToInteger() {
        return MethodType.methodType(
                Integer.class,
                new Class<?>[] {int.class});
    }

    /**
     * Reads the envelope key that selects the row to update, through cell 19.
     */
    private static long asKey(Object o_) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToLong(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Boxes the update's int again, for the error log, through cell 22.
     */
    private static Integer asBoxedIntAgain(int i_) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intToInteger(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(i_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * First envelope text in the update's error log, through cell 23.
     */
    private static String asTextSecond(Object o_) {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Second envelope text in the update's error log, through cell 24.
     */
    private static String asTextThird(Object o_) {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Boxes the lookup key for the debug log, through cell 28.
     */
    private static Long asBoxedLong(long i_) {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLong(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(i_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Turns the delete's error-message builder into a String, through cell 34.
     */
    private static String builderToString(Object o_) {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Appends the name to the delete's error-message builder and returns the builder, through cell
     * 35 of type (Object,Object)StringBuilder.
     */
    private static StringBuilder append(Object o_, Object arg1_) {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectToBuilder(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(o_, arg1_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object,Object)StringBuilder for the five append wrappers.
     */
    private static MethodType objectObjectToBuilder() {
        return MethodType.methodType(
                StringBuilder.class,
                new Class<?>[] {Object.class, Object.class});
    }

    /**
     * Boxes column 1 of a mapped row, through cell 36.
     */
    private static Long boxLongAgain(long i_) {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLong(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(i_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Stores column 4's bytes on the envelope, through cell 37 of type (Object,byte[])void.
     */
    private static void setBytes(Object o_, byte[] arg1_) {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectBytesToVoid(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(o_, arg1_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object,byte[])void for the four byte-array setters.
     */
    private static MethodType objectBytesToVoid() {
        return MethodType.methodType(
                void.class, new Class<?>[] {Object.class,byte[].class});
    }

    /**
     * Stores column 5's bytes, through cell 38.
     */
    private static void setOtherBytes(Object o_, byte[] arg1_) {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectBytesToVoid(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(38, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(o_, arg1_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Sets the new Calendar to the row's milliseconds, through cell 39.
     */
    private static void setTime(Object o_, long arg1_) {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectLongToVoid(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(39, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(o_, arg1_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Creates the Calendar used to convert column 6, through cell 40, which takes no arguments.
     */
    private static Calendar newCalendar() {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", noneToCalendar(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(40, null, error);
            }
        }
        try {
            return (Calendar) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * ()Calendar, a call-site type with no parameters.
     */
    private static MethodType noneToCalendar() {
        return MethodType.methodType(
                Calendar.class,
                new Class<?>[] {});
    }

    /**
     * Reads the milliseconds of column 6's Timestamp, through cell 41.
     */
    private static long asMillisAgain(Object o_) {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToLong(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(41, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Reads the Date back out of the Calendar, through cell 42.
     */
    private static Date asDateAgain(Object o_) {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToDate(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(42, null, error);
            }
        }
        try {
            return (Date) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Stores the copied column-7 blob bytes, through cell 43; it is called only for a non-null
     * blob.
     */
    private static void setContent(Object o_, byte[] arg1_) {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectBytesToVoid(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(43, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(o_, arg1_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Stores the row id, through cell 48.
     */
    private static void setId(Object o_, long arg1_) {
        Linkage linked = Linkage.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage.keep(48,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectLongToVoid(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(48, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(o_, arg1_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Unboxes the row id before it is stored, through cell 49.
     */
    private static long asLongAgain(Object o_) {
        Linkage linked = Linkage.cells.get(49);
        if (linked == null) {
            try {
                linked = Linkage.keep(49,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToLong(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(49, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Stores column 2, through cell 50 of type (Object,int)void.
     */
    private static void setFirstInt(Object o_, int arg1_) {
        Linkage linked = Linkage.cells.get(50);
        if (linked == null) {
            try {
                linked = Linkage.keep(50,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntToVoid(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(50, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(o_, arg1_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object,int)void for the two int setters.
     */
    private static MethodType objectIntToVoid() {
        return MethodType.methodType(
                void.class, new Class<?>[] {Object.class,int.class});
    }

    /**
     * Stores column 3, through cell 51.
     */
    private static void setSecondInt(Object o_, int arg1_) {
        Linkage linked = Linkage.cells.get(51);
        if (linked == null) {
            try {
                linked = Linkage.keep(51,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntToVoid(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(51, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(o_, arg1_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Second setter for column 4's bytes, through cell 52.
     */
    private static void setBytesAgain(Object o_, byte[] arg1_) {
        Linkage linked = Linkage.cells.get(52);
        if (linked == null) {
            try {
                linked = Linkage.keep(52,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectBytesToVoid(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(52, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(o_, arg1_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Stores the Date converted from column 6, through cell 53.
     */
    private static void setDate(Object o_, Object arg1_) {
        Linkage linked = Linkage.cells.get(53);
        if (linked == null) {
            try {
                linked = Linkage.keep(53,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectToVoid(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(53, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(o_, arg1_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Stores column 8's text, through cell 54.
     */
    private static void setText(Object o_, Object arg1_) {
        Linkage linked = Linkage.cells.get(54);
        if (linked == null) {
            try {
                linked = Linkage.keep(54,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectToVoid(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(54, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(o_, arg1_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * String of the id query's first builder, the prefix plus a(values), through cell 55.
     */
    private static String asTextFourth(Object o_) {
        Linkage linked = Linkage.cells.get(55);
        if (linked == null) {
            try {
                linked = Linkage.keep(55,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(55, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Appends a(values) after the prefix, through cell 56.
     */
    private static StringBuilder appendAgain(Object o_, Object arg1_) {
        Linkage linked = Linkage.cells.get(56);
        if (linked == null) {
            try {
                linked = Linkage.keep(56,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectToBuilder(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(56, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(o_, arg1_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Appends the prefix to an empty builder, through cell 57.
     */
    private static StringBuilder appendThird(Object o_, Object arg1_) {
        Linkage linked = Linkage.cells.get(57);
        if (linked == null) {
            try {
                linked = Linkage.keep(57,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectToBuilder(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(57, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(o_, arg1_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Final SQL String of the id query, through cell 58.
     */
    private static String asTextFifth(Object o_) {
        Linkage linked = Linkage.cells.get(58);
        if (linked == null) {
            try {
                linked = Linkage.keep(58,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(58, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Appends the closing text from a$d.C, through cell 59.
     */
    private static StringBuilder appendFourth(Object o_, Object arg1_) {
        Linkage linked = Linkage.cells.get(59);
        if (linked == null) {
            try {
                linked = Linkage.keep(59,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectToBuilder(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(59, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(o_, arg1_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Copies the first part into the second builder, through cell 60.
     */
    private static StringBuilder appendFifth(Object o_, Object arg1_) {
        Linkage linked = Linkage.cells.get(60);
        if (linked == null) {
            try {
                linked = Linkage.keep(60,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectToBuilder(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(60, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(o_, arg1_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Unboxes each value bound in the id query, through cell 61.
     */
    private static int asInt(Object o_) {
        Linkage linked = Linkage.cells.get(61);
        if (linked == null) {
            try {
                linked = Linkage.keep(61,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToInt(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(61, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(o_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Boxes each id the id query reads, through cell 62.
     */
    private static Long boxLongThird(long i_) {
        Linkage linked = Linkage.cells.get(62);
        if (linked == null) {
            try {
                linked = Linkage.keep(62,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLong(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(62, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(i_);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Enlaza cada sitio de llamada dinámico la primera vez que se usa y guarda en su celda
     * el resultado o el error de enlace.
     */
    private static final class Linkage {
        /**
         * Sixty-six slots indexed by the wrappers' fixed cell numbers; slots 0 to 62 are used,
         * with gaps, and a filled slot is never replaced.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(66);
        /**
         * The linked result: a CallSite for wrapper cells or the bootstrap MethodHandle for cell
         * 1, null when error is set.
         */
        final Object value;
        /**
         * The stored linking failure, rethrown by get on every access.
         */
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only fills an empty cell, so concurrent linkers agree; the caller gets
         * whichever entry won, which may not be the one it built.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * arguments holds the lookup, two info values and, at index 2, the requested MethodType;
         * the result must be a CallSite whose target type equals that type, so the wrappers'
         * invokeExact calls match it.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Turns a reflective lookup failure into a LinkageError: a LinkageError cause is returned
         * as is, IllegalAccessException, NoSuchMethodException and NoSuchFieldException get the
         * matching error, and anything else becomes IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            // The cause is the exception's own cause when it has one, otherwise the exception
            // itself, so the real failure's stack trace is kept.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * Rethrows any Throwable without wrapping; the unchecked cast to T lets checked exceptions
         * leave methods that do not declare them, and the RuntimeException return type lets
         * callers write throw pass(thrown).
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
