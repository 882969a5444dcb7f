/*
 * Splits text into tokens and keeps, in order, only those that parse as numeric IP addresses; the
 * text must not be null.
 */
package app.net;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the addresses of a text such as a system property value; separators are spaces, commas
 * and semicolons. Parts that are not numeric addresses are skipped.
 */
public final class AddressParser {
    public static List<InetAddress> parse(String text) {
        List<InetAddress> result = new ArrayList<>();
        for (String part : text.split("[\\s,;]+")) {
            // Duplicates are kept, and each token is trimmed again inside toNumericAddress.
            InetAddress address = AddressResolver.instance.toNumericAddress(part);
            if (address != null) {
                result.add(address);
            }
        }
        return result;
    }
}
