/*
 * Mutable holder for a byte payload and its length, an int code, start and end Dates and a g
 * listener; constructors preset payload, length and listener, and overloaded getters and setters
 * replace each field without checks.
 */
package es.zensavia.transport.h;

import java.util.Date;

public final class f {

	private int code;
	private byte[] data;
	private Date start;
	private int length;
	private Date end;
	private g listener;

	public f() {
	}

	public f(byte[] data, int length, g listener) {
		// Keeps the caller's array itself, not a copy, so later writes to it show through b().
		this.data = data;
		this.length = length;
		this.listener = listener;
	}

	// The int argument is ignored; the length always starts at 32.
	public f( int corrId, g listener) {
			this.length = 32;
			this.listener = listener;
	}

	public final int a() {
		return this.code;
	}

	public final void a(final int code) {
		this.code = code;
	}

	public final byte[] b() {
		return this.data;
	}

	public final void a(final byte[] data) {
		this.data = data;
	}

	public final Date c() {
		return this.start;
	}

	public final void a(final Date start) {
		this.start = start;
	}

	public final int d() {
		return this.length;
	}

	/**
	 * b(int) sets length while a(int) sets code; likewise b(Date) sets end and a(Date) sets start.
	 */
	public final void b(final int length) {
		this.length = length;
	}

	public final Date e() {
		return this.end;
	}

	public final void b(final Date end) {
		this.end = end;
	}

	public final g f() {
		return this.listener;
	}

	public final void a(final g listener) {
		this.listener = listener;
	}

	@Override
	public final String toString() {
		return m$m.b("")+this.code+m$m.b("")+this.data+m$m.b("")+this.start+m$m.b("")+this.length+m$m.b("")+this.end+ '}';
	}

}
