package app.settings;

/**
 * Settings for a web view (see SettingsConfigImpl, which applies them).
 */
public interface SettingsConfig {
}
