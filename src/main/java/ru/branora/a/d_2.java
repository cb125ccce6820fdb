package ru.branora.a;

/**
 * Checked exception carrying an int code beside its message; no range is enforced.
 */
public final class d_2 extends Exception {

    private int code;

    public d_2(String message, int code) {
        super(message);
        this.code = code;
    }

    public final int a() {
        return code;
    }

}
