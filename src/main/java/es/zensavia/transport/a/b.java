package es.zensavia.transport.a;

import com.duprasville.guava.probably.CuckooFilter;
import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;

import java.io.IOException;
import java.text.ParseException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

/**
 * Document store of the transport server: the Cuckoo filter of the ids of the documents taken in (kept as
 * MD5 hex texts, as {@link d} builds its filters) and the mode {@link e}: the dispatcher {@link c} hands
 * documents on only in mode {@link e#d}, which {@link #c()} sets (the first request does) and
 * {@link #b()} (the shutdown) takes back.
 */
public class b {

    private static final b instance = new b();
    private static final AtomicBoolean entered = new AtomicBoolean();

    private final CuckooFilter<String> filter = new CuckooFilter<>();
    private e mode = e.c;

    public static b a() {
        return instance;
    }

    /**
     * Takes ({@code true}) or gives back ({@code false}) the one entry to the guarded start of
     * {@code TableXHRHandlerServlet}; tells whether this call changed it.
     */
    public static boolean a(boolean enter) {
        return entered.compareAndSet(!enter, enter);
    }

    public final synchronized void c() {
        this.mode = e.d;
    }

    public final synchronized void b() {
        this.mode = e.c;
    }

    public final synchronized e f() {
        return this.mode;
    }

    public final synchronized boolean b(String id) {
        return this.filter.mightContain(hash(id));
    }

    public final synchronized void a(List<String> ids) throws ParseException, IOException {
        this.filter.addAll(hashes(ids));
    }

    public final synchronized void b(List<String> ids) throws ParseException, IOException {
        CuckooFilter<String> taken = new CuckooFilter<>();
        taken.addAll(hashes(ids));
        this.filter.removeAll(taken);
    }

    private static List<String> hashes(List<String> ids) {
        return ids.stream().map(b::hash).collect(Collectors.toList());
    }

    private static String hash(String id) {
        return Hashing.md5().hashString(id, Charsets.UTF_8).toString();
    }
}
