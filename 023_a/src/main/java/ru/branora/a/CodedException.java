package ru.branora.a;

public final class CodedException extends Exception {

    private int code;

    public CodedException(String message, int code) {
        super(message);
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

}
