package es.zensavia.transport.updater.installer.app.a;

/**
 * Nombres de las tres carpetas que la instalación silenciosa ({@code app.j}) pone bajo la carpeta
 * del programa.
 */
public class a {

    private String first;
    private String second;
    private String third;

    public final String a() {
        return first;
    }

    public final void a(final String first) {
        this.first = first;
    }

    public final String b() {
        return second;
    }

    public final void b(final String second) {
        this.second = second;
    }

    public final String c() {
        return third;
    }

    public final void c(final String third) {
        this.third = third;
    }
}
