/*
 * Subclass of TransportHelper that adds only a private SLF4J logger for this class.
 */
package es.zensavia.transport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseTransport extends TransportHelper {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(BaseTransport.class);

}
