package es.zensavia.transport.util;

// Proxy settings handed to the HTTP helper d: proxy host, port, user and password, as
// es.zensavia.transport.a.a_2 reads them from the configuration (user and password may be null).
public class e {
    private final String host;
    private final String port;
    private final String user;
    private final String password;

    public e(String host, String port, String user, String password) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }
}
