package ru.branora.crypto;

import java.security.cert.CertificateEncodingException;

public interface k {
	void a();
	void a(byte[] input, int length);
	byte[] b();
	byte[] a(byte[] input);
	byte[] c() throws CertificateEncodingException;
}
