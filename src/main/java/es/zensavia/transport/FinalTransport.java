/*
 * Final subclass of TransportHelper that adds only a private logger, which is obtained through
 * TransportDao.class.
 */
package es.zensavia.transport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FinalTransport extends TransportHelper {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(TransportDao.class);

}
