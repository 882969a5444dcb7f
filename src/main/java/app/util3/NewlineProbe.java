package app.util3;

import java.io.File;
import java.io.PrintWriter;

import java.io.CharArrayWriter;

/**
 * DEFAULT_FLAGS is a compile-time constant, so reading it does not run the static block.
 */
public class NewlineProbe {
    public static final int DEFAULT_FLAGS = 0;

    static {
        final char separator = File.separatorChar;
        // Writes a line separator into a small buffer and reads it back.
        try (CharArrayWriter output = new CharArrayWriter(4);
             PrintWriter writer = new PrintWriter(output)) {
            writer.println();
            output.toString();
        }
    }
}
