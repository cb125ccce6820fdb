package es.zensavia.transport;

/**
 * Store of the document records ({@code h.f}) that the document handlers in {@code a.a.a.a} look up,
 * insert and update. The handlers reach it only through their call sites, whose link data is blank,
 * so no member of it is called by name.
 */
public class m extends a_2 {
}
