package es.zensavia.transport.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service the transport start sets going: {@link #d()} tells whether it is enabled, {@link #b()} runs it
 * (and may block while it serves), {@link #e()} stops it.
 */
public abstract class AbstractService {

  private static final Logger LOG = LoggerFactory.getLogger(AbstractService.class);

  /** Service name. */
  private final String name;

  /** Start order: lower values start first. */
  private final int order;

  /**
   * The name and order are fixed for the service's lifetime. The order is not checked, so negative
   * values and ties are accepted.
   */
  protected AbstractService(String name, int order) {
    this.name = name;
    this.order = order;
  }

  /**
   * @return true if enabled
   */
  public abstract boolean d();

  /**
   * Runs the service.
   */
  public abstract void b() throws Exception;

  /**
   * Stops the service.
   */
  public void e() {
    // The default stop only logs the name at debug level. A subclass that holds resources has to
    // override this.
    LOG.debug(name);
  }

  /**
   * @return start order
   */
  public final int c() {
    return order;
  }
}
