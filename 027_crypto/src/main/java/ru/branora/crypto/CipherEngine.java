package ru.branora.crypto;

import java.security.cert.CertificateEncodingException;

public interface CipherEngine {
	void reset();
	void update(byte[] input, int inputOffset);
	byte[] finish();
	byte[] process(byte[] input);
	byte[] getEncoded() throws CertificateEncodingException;
}
