package es.zensavia.transport.codec;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class StringDecryptor {
    public static String decrypt(String s) {
        return s;
    }
}
