package es.zensavia.transport.h;

import java.util.Date;

/**
 * A document queued for sending, as the send queue ({@code es.zensavia.transport.r}) keeps it:
 * row id, document id, data, signed data, last send date, state and retries.
 */
public final class o {

	/**
	 * Row id of the queue entry, separate from the document id; h() reads it and a(long) sets it.
	 */
	private long id;
	private String docId;
	private byte[] data;
	private byte[] signedData;
	private Date lastSend;
	private int state;
	private int retries;

	public final String a() {
		return this.docId;
	}

	public final void a(String docId) {
		this.docId = docId;
	}

	public final byte[] b() {
		return this.data;
	}

	public final void b(byte[] data) {
		this.data = data;
	}

	public final byte[] c() {
		return this.signedData;
	}

	/**
	 * a(byte[]) sets the signed data while b(byte[]) sets the plain data; the overloads differ
	 * only in name letter, so pick by field.
	 */
	public final void a(byte[] signedData) {
		this.signedData = signedData;
	}

	public final int d() {
		return this.state;
	}

	public final void a(int state) {
		this.state = state;
	}

	public final Date e() {
		return this.lastSend;
	}

	public final void a(Date lastSend) {
		this.lastSend = lastSend;
	}

	public final int f() {
		return this.retries;
	}

	public final void b(int retries) {
		this.retries = retries;
	}

	public final long h() {
		return this.id;
	}

	public final void a(long id) {
		this.id = id;
	}
}
