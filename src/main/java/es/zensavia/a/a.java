package es.zensavia.a;

/**
 * Comprobación previa a la subida: {@link FileUploader} no sube nada si devuelve {@code false}.
 */
public interface a {

    boolean a();
}
