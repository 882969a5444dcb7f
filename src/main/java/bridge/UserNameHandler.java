/*
 * Supplies the current user name and a numeric staff ID.
 */
package bridge;

public interface UserNameHandler {
    String requestUserName();
    long staffID();
}
