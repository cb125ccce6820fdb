package es.zensavia.transport.h;

/**
 * Header of a stored filter record ({@link f}): its key, its name, the source it came from and,
 * for key records, the key's {@link h} descriptor.
 */
public final class g {

	private String key;
	private String name;
	private String source;
	private h descriptor;

	public g() {
	}

	public g(String key, String name) {
		this.key = key;
		this.name = name;
	}

	public g(String key, String name, h descriptor) {
		this(key, name);
		this.descriptor = descriptor;
	}

	public g(String key, h descriptor) {
		this(key, null, descriptor);
	}

	public final String a() {
		return this.key;
	}

	public final void a(String key) {
		this.key = key;
	}

	public final String b() {
		return this.name;
	}

	public final String c() {
		return this.source;
	}

	public final void c(String source) {
		this.source = source;
	}

	public final h d() {
		return this.descriptor;
	}
}
