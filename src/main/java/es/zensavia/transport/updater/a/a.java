package es.zensavia.transport.updater.a;

import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * Datos de una actualización: ajustes leídos al arrancar y valores que los pasos se van pasando
 * (fichero descargado, directorio extraído, directorio de instalación...). Los pasos y el
 * instalador ({@code installer.app.c}) lo leen con los nombres cortos de abajo.
 */
public class a implements Serializable {

    private boolean service;
    private boolean launched;
    private boolean restoreOnFailure;
    private boolean recoverOnFailure;
    private boolean uninstallOnFailure;
    private boolean silent;
    private boolean encrypted;
    private int retries = 3;
    private int maxDelay;
    private int waitSeconds;
    private File jarFile;
    private File downloadedFile;
    private File packageFile;
    private File installDir;
    private File contentDir;
    private File downloadDir;
    private File installsDir;
    private URL emergencyUrl;
    private URL sourceUrl;
    private String version;
    private String server;
    private String country;
    private String fileName;
    private String baseUrl;
    private String project;
    private String artifact;
    private String checksum;

    public a() {
        super();
    }

    /**
     * Lee los ajustes del fichero de propiedades del actualizador.
     */
    public a(Properties p) throws MalformedURLException {
        this.service = Boolean.parseBoolean(p.getProperty("service"));
        this.restoreOnFailure = Boolean.parseBoolean(p.getProperty("restore"));
        this.recoverOnFailure = Boolean.parseBoolean(p.getProperty("recover"));
        this.uninstallOnFailure = Boolean.parseBoolean(p.getProperty("uninstall"));
        this.silent = Boolean.parseBoolean(p.getProperty("silent"));
        this.encrypted = Boolean.parseBoolean(p.getProperty("encrypted"));
        this.retries = Integer.parseInt(p.getProperty("retries", "3"));
        this.maxDelay = Integer.parseInt(p.getProperty("delay", "0"));
        this.waitSeconds = Integer.parseInt(p.getProperty("wait", "0"));
        this.jarFile = file(p.getProperty("jar"));
        this.contentDir = file(p.getProperty("home"));
        this.downloadDir = file(p.getProperty("downloads"));
        this.installsDir = file(p.getProperty("installs"));
        this.emergencyUrl = p.getProperty("emergency") == null ? null : new URL(p.getProperty("emergency"));
        this.version = p.getProperty("version");
        this.server = p.getProperty("server");
        this.country = p.getProperty("country");
        this.baseUrl = p.getProperty("url");
        this.project = p.getProperty("project");
        this.artifact = p.getProperty("artifact");
    }

    private static File file(String path) {
        return path == null ? null : new File(path);
    }

    /** Instalar el servicio tras recuperar. */
    public final boolean a() {
        return this.service;
    }

    public final void a(boolean value) {
        this.service = value;
    }

    /** Relanzar al recuperar: se marca al parar la versión instalada. */
    public final boolean q() {
        return this.launched;
    }

    public final void d(boolean value) {
        this.launched = value;
    }

    /** Borrar la instalación fallida al recuperar. */
    public final boolean r() {
        return this.uninstallOnFailure;
    }

    /** Recuperar si falla la restauración. */
    public final boolean i() {
        return this.restoreOnFailure;
    }

    /** Modo sin lanzamiento: solo espera. */
    public final boolean m() {
        return this.silent;
    }

    /** El paquete viene cifrado. */
    public final boolean n() {
        return this.encrypted;
    }

    /** Recuperar si falla la actualización. */
    public final boolean x() {
        return this.recoverOnFailure;
    }

    /** Reintentos de descarga. */
    public final int b() {
        return this.retries;
    }

    /** Espera máxima (segundos) antes de descargar. */
    public final int c() {
        return this.maxDelay;
    }

    /** Segundos de espera en modo sin lanzamiento. */
    public final int e() {
        return this.waitSeconds;
    }

    public final File f() {
        return this.jarFile;
    }

    public final void f(File value) {
        this.jarFile = value;
    }

    public final File g() {
        return this.downloadedFile;
    }

    public final void b(File value) {
        this.downloadedFile = value;
    }

    public final File t() {
        return this.packageFile;
    }

    public final void c(File value) {
        this.packageFile = value;
    }

    public final File u() {
        return this.installDir;
    }

    public final void e(File value) {
        this.installDir = value;
    }

    public final File w() {
        return this.contentDir;
    }

    public final void d(File value) {
        this.contentDir = value;
    }

    public final File y() {
        return this.downloadDir;
    }

    public final File z() {
        return this.installsDir;
    }

    public final URL j() {
        return this.emergencyUrl;
    }

    public final URL s() {
        return this.sourceUrl;
    }

    public final void b(URL value) {
        this.sourceUrl = value;
    }

    public final String h() {
        return this.version;
    }

    public final void a(String value) {
        this.checksum = value;
    }

    public final String k() {
        return this.server;
    }

    public final void b(String value) {
        this.server = value;
    }

    public final String l() {
        return this.country;
    }

    public final void c(String value) {
        this.country = value;
    }

    public final String p() {
        return this.fileName;
    }

    public final void g(String value) {
        this.fileName = value;
    }

    public final String A() {
        return this.baseUrl;
    }

    public final String B() {
        return this.project;
    }

    public final String C() {
        return this.artifact;
    }
}
