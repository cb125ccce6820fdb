package es.zensavia.transport.a;

/**
 * State of the document store {@link b}: the dispatcher {@link c} hands documents on only in state {@link #d}.
 */
public enum e {
    c, d;
}
