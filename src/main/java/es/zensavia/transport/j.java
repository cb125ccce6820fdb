package es.zensavia.transport;

import java.util.Date;

/**
 * The database locator ({@link j_2}) under the name 004 and ServerDocumentServlet call it: the one
 * instance {@link j_2#a()} hands out is of this class. {@link a} is the register of document dates
 * that AbstractServlet reaches as {@code es.zensavia.transport.j.a}.
 */
public class j extends j_2 {

	j() {
	}

	public static j a() {
		return (j) j_2.a();
	}

	/** Keeps the latest document date registered. */
	public static final class a {

		private static final a instance = new a();

		private Date latest;

		public static a a() {
			return instance;
		}

		public final synchronized void a(Date date) {
			if (this.latest == null || date.after(this.latest)) {
				this.latest = date;
			}
		}
	}
}
