package es.zensavia.transport.b;

/**
 * A line of the file list of the file handler ({@code TransportFiles}): row id and name.
 */
public final class FileInfo {

	private final long id;
	private final String name;

	public FileInfo(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public final long a() {
		return this.id;
	}

	public final String b() {
		return this.name;
	}

	@Override
	public final String toString() {
		// Prints the id, one space, then the name; a null name prints as "null".
		return this.id + " " + this.name;
	}
}
