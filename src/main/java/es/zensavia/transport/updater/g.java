package es.zensavia.transport.updater;

/**
 * Paso de actualización: recibe los datos de la actualización y devuelve si se debe seguir con el
 * paso siguiente.
 */
public interface g {

    boolean a(es.zensavia.transport.updater.a.a datos);
}
