/*
 * Declares a byte-array engine: reset, feed length-bounded chunks, finish, then fetch a trailer.
 */
package ru.branora.crypto;

public interface StreamEngine {

	void reset();

	void update(byte[] data, int length);

	byte[] finish();

	byte[] process(byte[] data);

	byte[] getTrailer();
}
