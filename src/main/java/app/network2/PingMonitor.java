/*
 * Scans ping output lines for ttl values and stores one result per matching line in a queue kept
 * per target.
 */
package app.network2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the output of the system ping command: per target, the replies with their time to live.
 */
public class PingMonitor {
    /**
     * Matches ttl= or TTL= followed by digits anywhere in a line, so "... icmp_seq=1 ttl=57 time=3
     * ms" gives 57.
     */
    private static final Pattern REPLY = Pattern.compile("ttl=(\\d+)", Pattern.CASE_INSENSITIVE);

    /**
     * A plain HashMap, so calls from several threads need outside locking.
     */
    public final Map<String, LinkedBlockingQueue<PingResult>> results = new HashMap<>();

    public void parsePingOutput(String target, List<String> lines) {
        LinkedBlockingQueue<PingResult> queue = new LinkedBlockingQueue<>();
        for (String line : lines) {
            Matcher matcher = REPLY.matcher(line);
            if (matcher.find()) {
                PingResult result = new PingResult();
                // Holds the ttl of this one reply; no averaging is done here.
                result.avgTtl = Integer.parseInt(matcher.group(1));
                queue.add(result);
            }
        }
        // A new queue replaces any earlier one for the same target, and a target with no replies
        // maps to an empty queue.
        results.put(target, queue);
    }

    public static class PingResult {
        public int avgTtl;
    }
}
