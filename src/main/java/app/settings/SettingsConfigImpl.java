package app.settings;

import android.webkit.WebSettings;

/**
 * The container's web settings: scripts and DOM storage on (the JS bridge needs them), pages
 * fitted to the screen, zoom by gesture, no file access from pages.
 */
public class SettingsConfigImpl implements SettingsConfig {

    public void apply(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
}
