package ru.branora.terminal.agent.c;

/**
 * A message that {@link Session#printMessage} prints to a client of the command server.
 */
final class e {

    private final String message;

    e(String message) {
        this.message = message;
    }

    @Override
    public final String toString() {
        return message;
    }
}
