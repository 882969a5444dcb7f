/*
 * Plain record of one installed app's package, version and label.
 */
package app.scan2;

public class AppEntry {
    public String packageName;
    public String versionName;
    public String appName;
}
