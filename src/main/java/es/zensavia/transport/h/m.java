package es.zensavia.transport.h;

/**
 * A stored document as the document store ({@code es.zensavia.transport.p}) lists it: file id,
 * content type, row id, state, file type and name. The content itself stays in the store.
 */
public final class m {

	/**
	 * Plain holder with no checks. Setters accept null and any value, and getters return what was
	 * last set.
	 */
	private String fileId;
	private String contentType;
	/**
	 * Row id and state stay 0 until they are set.
	 */
	private long id;
	private int state;
	private String fileType;
	private String name;

	public final String a() {
		return this.fileId;
	}

	public final void a(String fileId) {
		this.fileId = fileId;
	}

	public final String b() {
		return this.contentType;
	}

	public final void b(String contentType) {
		this.contentType = contentType;
	}

	public final long c() {
		return this.id;
	}

	public final void a(long id) {
		this.id = id;
	}

	public final int d() {
		return this.state;
	}

	public final void a(int state) {
		this.state = state;
	}

	public final String e() {
		return this.fileType;
	}

	public final void c(String fileType) {
		this.fileType = fileType;
	}

	public final String f() {
		return this.name;
	}

	public final void d(String name) {
		this.name = name;
	}
}
