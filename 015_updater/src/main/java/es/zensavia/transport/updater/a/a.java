/*
 * Holds the state of one update entry as plain mutable fields: identifying strings, a group of
 * file locations, a source URL and a ready flag. Each getter returns its field as stored and each
 * setter replaces it without checks, so null is accepted anywhere and callers keep the fields
 * consistent. Being Serializable with no custom logic, it writes every field, including the File
 * and URL objects, with the default mechanism.
 */
package es.zensavia.transport.updater.a;

import java.io.File;
import java.io.Serializable;
import java.net.URL;

public class a implements Serializable {
    private String name;
    /**
     * Version and description start from the result of g.W, while name and hash stay null until
     * their setters run.
     */
    private String version = g.W("");
    private String description = g.W("");
    private String hash;

    /**
     * These six File fields are independent; nothing here derives them from baseDir or checks that
     * they differ.
     */
    private File baseDir;
    private File configFile;
    private File targetFile;
    private File tempFile;
    private File downloadFile;
    private File backupFile;
    /**
     * Null until setUrl is called.
     */
    private URL url;
    /**
     * Defaults to false, and only setReady changes it.
     */
    private boolean ready;

    public final boolean isReady() {
        return this.ready;
    }

    // Sets or clears the flag.
    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final URL getUrl() {
        return this.url;
    }

    public final File getConfigFile() {
        return this.configFile;
    }

    public final File getTargetFile() {
        return this.targetFile;
    }

    public final void setUrl(URL url) {
        this.url = url;
    }

    public final void setConfigFile(File configFile) {
        this.configFile = configFile;
    }

    public final void setTargetFile(File targetFile) {
        this.targetFile = targetFile;
    }

    public final File getBaseDir() {
        return this.baseDir;
    }

    public final void setBaseDir(File baseDir) {
        this.baseDir = baseDir;
    }

    public final File getTempFile() {
        return this.tempFile;
    }

    public final void setTempFile(File tempFile) {
        this.tempFile = tempFile;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getHash() {
        return this.hash;
    }

    public final void setHash(String hash) {
        this.hash = hash;
    }

    public final void setDownloadFile(File downloadFile) {
        this.downloadFile = downloadFile;
    }

    public final File getDownloadFile() {
        return this.downloadFile;
    }

    public final File getBackupFile() {
        return this.backupFile;
    }

    public final void setBackupFile(File backupFile) {
        this.backupFile = backupFile;
    }
}
