/*
 * Holds one public static string constant shared by other code.
 */
package app.constants;

public class Constants {
    public static final String name = "a";
}
