/*
 * Mutable record of seq, code, name and value, set through overloads chosen by argument type and
 * printed by toString.
 */
package es.zensavia.transport.b;

public final class Summary {



	private  long seq;

	private  int code;

	private  String name;

	private  String value;

	public final long a() {
		return seq;
	}

	public final void a(long seq) {
		this.seq = seq;
	}

	/**
	 * An int argument such as a(5) binds here and sets code, while a(5L) sets seq.
	 */
	public final void a(int code) {
		this.code = code;
	}

	public final String b() {
		return name;
	}

	public final void a(String name) {
		this.name = name;
	}

	/**
	 * Sets value, unlike a(String), which sets name.
	 */
	public final void b(String value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		StringBuilder builder; builder = new StringBuilder();
		builder.append(a$d.H(""));
		builder.append(seq);
		builder.append(a$d.H(""));
		builder.append(code);
		builder.append(a$d.H(""));
		builder.append(name);
		builder.append(a$d.H(""));
		builder.append(value);
		builder.append("}");
		return builder.toString();
	}

}
