package es.zensavia.transport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class h_2 extends a {
	
	private static final Logger log = LoggerFactory.getLogger(r.class);

}
