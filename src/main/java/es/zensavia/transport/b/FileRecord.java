package es.zensavia.transport.b;

import java.util.Date;

/**
 * A stored file as the file handler ({@code TransportFiles}) reads and copies it: row id, type,
 * state, content, creation date and name.
 */
public final class FileRecord {

	private long id;
	private String type;
	private int state;
	/**
	 * The array is kept and returned by reference, so changes by the caller show in the record.
	 */
	private byte[] data;
	/**
	 * Date is mutable and, like data, is stored and returned without a copy.
	 */
	private Date created;
	private String name;

	public final long a() {
		return this.id;
	}

	public final void a(long id) {
		this.id = id;
	}

	public final String b() {
		return this.type;
	}

	public final void a(String type) {
		this.type = type;
	}

	public final int c() {
		return this.state;
	}

	public final void a(int state) {
		this.state = state;
	}

	public final byte[] d() {
		return this.data;
	}

	public final void a(byte[] data) {
		this.data = data;
	}

	public final Date e() {
		return this.created;
	}

	public final void a(Date created) {
		this.created = created;
	}

	public final String f() {
		return this.name;
	}

	public final void b(String name) {
		this.name = name;
	}
}
