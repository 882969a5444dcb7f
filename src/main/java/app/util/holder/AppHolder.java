/*
 * Holds a static AppHolder reference, which stays null until assigned.
 */
package app.util.holder;

public class AppHolder {

    public static AppHolder instance = null;

    public AppHolder() {

    }

}
