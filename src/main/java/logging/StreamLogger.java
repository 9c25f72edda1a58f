/*
 * Prints each message on its own line to a PrintStream or PrintWriter, picking the cast from mode
 * on every call.
 */
package logging;

import binding.ViewBindings;

import java.io.PrintStream;
import java.io.PrintWriter;

public final class StreamLogger extends ViewBindings {
    public final Object stream;
    // 0 writes to a PrintStream, anything else to a PrintWriter.
    public final int mode;

    public StreamLogger(Object stream, int mode) {
        this.mode = mode;
        this.stream = stream;
    }

    @Override
    public final void printLine(String message) {
        // A stream that does not match its mode fails with ClassCastException here, not in the
        // constructor.
        switch (mode) {
            case 0:
                ((PrintStream) stream).println((Object) message);
                return;

            default:
                ((PrintWriter) stream).println((Object) message);
                break;
        }
    }
}
