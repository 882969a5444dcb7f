/*
 * Each instance gets its own empty ModuleConfigCenter; the constructor ignores its options, and
 * Defaults holds one shared instance.
 */
package framework.config;

public class Framework {
    public ModuleConfigCenter config;

    public ConfigReader reader;

    public Framework(FrameworkInitConfig options) {
        this.config = new ModuleConfigCenter();
    }

    public interface Defaults {
        Framework defaultInstance = new Framework(null);
    }
}
