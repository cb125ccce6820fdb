package ru.fendelia.services.dataexchange._2014._03;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
final class EndpointStrings {
    /**
     * Package-private identity mapping; returns its argument unchanged.
     */
    static String get(String s) {
        return s;
    }
}
