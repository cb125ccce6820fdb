package es.zensavia.transport;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registro, por clave, de la fecha de la última vez: lo usa el limitador de frecuencia de {@link e_2} y el
 * aviso de visualización de {@link es.zensavia.http.ServerDocumentServlet}.
 */
public final class l {

    private static final l INSTANCE = new l();

    private final Map<String, Date> dates = new ConcurrentHashMap<>();

    private l() {
    }

    public static l a() {
        return INSTANCE;
    }

    /**
     * @return la fecha guardada para la clave, o null
     */
    public final Date a(final String key) {
        return dates.get(key);
    }

    public final void a(final String key, final Date date) {
        dates.put(key, date);
    }

    /**
     * Anota la clave con la fecha actual si aún no estaba.
     *
     * @return true la primera vez que se ve la clave
     */
    public final boolean e(final String key) {
        return dates.putIfAbsent(key, new Date()) == null;
    }
}
