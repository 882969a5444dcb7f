/*
 * Unchecked exception with an optional message; the final class cannot be subclassed.
 */
package app.error;

public final class AppRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 8517344746016032542L;

    public AppRuntimeException() {
    }

    public AppRuntimeException(final String message) {
        super(message);
    }

}
