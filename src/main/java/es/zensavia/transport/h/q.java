package es.zensavia.transport.h;

/**
 * Picks the reader/writer of an archive by its kind as {@link n#l()} numbers it:
 * 1 (items) is {@link a}, 2 (alternates) is {@link b}.
 */
public final class q {

	public static p a(int kind) {
		switch (kind) {
		case 1:
			return new a();
		case 2:
			return new b();
		default:
			// Any other kind fails, with the kind as the message.
			throw new IllegalArgumentException(String.valueOf(kind));
		}
	}
}
