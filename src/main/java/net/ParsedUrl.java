package net;

import android.net.Uri;

/**
 * The host and port of a URL; a URL without a port gets its scheme's (443 for https, 80 for http).
 */
public class ParsedUrl {

    public String scheme;
    public String host;
    public int port;

    public static ParsedUrl parse(String url) {
        ParsedUrl parsed = new ParsedUrl();
        Uri uri = Uri.parse(url);
        parsed.scheme = uri.getScheme();
        parsed.host = uri.getHost();
        parsed.port = uri.getPort();
        if (parsed.port < 0) {
            parsed.port = "https".equalsIgnoreCase(parsed.scheme) ? 443 : 80;
        }
        return parsed;
    }
}
