package es.zensavia.transport.h;

/**
 * One item of an archive ({@link n#j()}): key, value, type, role and label, as {@link a} reads
 * and writes them.
 */
public final class c {

	private String key;
	private String value;
	private String type;
	private String role;
	private String label;

	public final String a() {
		return this.key;
	}

	public final void a(String key) {
		this.key = key;
	}

	public final String b() {
		return this.value;
	}

	public final void b(String value) {
		this.value = value;
	}

	public final String c() {
		return this.type;
	}

	public final void c(String type) {
		this.type = type;
	}

	public final String d() {
		return this.role;
	}

	public final void d(String role) {
		this.role = role;
	}

	public final String e() {
		return this.label;
	}
}
