/*
 * IOException that can carry a cause, attached through initCause; the constructor that takes only
 * a cause leaves the message null.
 */
package app.errors;

import java.io.IOException;

public final class WrappedIoException extends IOException {


    private static final long serialVersionUID = 1L;

    public WrappedIoException(String detailMessage) {
        super(detailMessage);
    }

    public WrappedIoException(String detailMessage, Throwable cause) {
        super(detailMessage);
        initCause(cause);
    }

    public WrappedIoException(Throwable cause) {
        initCause(cause);
    }
}
