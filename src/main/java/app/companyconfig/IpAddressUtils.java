/*
 * Static helpers that check and compare IPv4 and IPv6 address strings. checkIpWithPrefix returns a
 * short reason when an address or CIDR is not acceptable, and an empty string when it is.
 * isInSubnet masks a server address against a CIDR. For IPv6 it relies on expandIpv6 to turn
 * compressed text into eight colon-separated groups, and isIpv6 expands the same way before
 * checking each group. No state is kept between calls.
 */
package app.companyconfig;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;

/**
 * IP兼容型工具类/IpAddressUtils
 */
public class IpAddressUtils {
    /**
     * Returns "" when the text passes and a reason otherwise. Every parse or lookup exception is
     * caught and returned as "Bad exception @ " plus its message. Without a slash the prefix is
     * the full width of the family. Text with neither '.' nor ':' gets prefix 0, which then
     * requires every address byte to be zero.
     */
    public static String checkIpWithPrefix(String  ip_add) {
        String addressOrPrefix = ip_add;
        int prefixLength;
        String addressString;
        int maxPrefixLength;

        try {
            if (addressOrPrefix.contains("/")) {
                String[] parts = addressOrPrefix.split("/");
                addressString = parts[0];
                // Text after a second slash is ignored. A non-numeric or empty prefix, or a
                // missing part after the slash, throws and is reported by the catch.
                prefixLength = Integer.valueOf(parts[1]);
            } else {
                addressString = addressOrPrefix;
                if (addressOrPrefix.contains(".")) {
                    prefixLength = 32;
                } else if (addressOrPrefix.contains(":")) {
                    prefixLength = 128;
                } else {
                    prefixLength = 0;
                }
            }

            // getByName accepts literal IPv4 and IPv6 text. For other text it may attempt a
            // host-name lookup, and an UnknownHostException ends in the catch.
            InetAddress address = InetAddress.getByName(addressString);
            if (address.isLoopbackAddress()) {
                return "Unsupported loopback address";
            }
            if (address instanceof Inet4Address) {
                maxPrefixLength = 32;
            } else if (address instanceof Inet6Address) {
                maxPrefixLength = 128;
            } else {
                return "Unsupported family";
            }
            if (prefixLength < 0 || prefixLength > maxPrefixLength) {
                return "Bad prefixLength";
            }

            // 前缀之后的主机位必须全为零
            byte[] bytes = address.getAddress();
            int lastOneArr = prefixLength / 8;
            if (lastOneArr < bytes.length) {
                // 左移去掉前缀所在字节中的网络位
                int lastByte = bytes[lastOneArr] << (prefixLength % 8);
                bytes[lastOneArr] = (byte) lastByte;
                for (int i = lastOneArr; i < bytes.length; i++) {
                    if (bytes[i] != 0) {
                        return "Bad address";
                    }
                }
            }
        } catch (Exception e) {
            String msg = "Bad exception @ ";
            msg += e.getMessage();
            return msg;
        }
        return "";
    }

    /**
     * 解析 ipv6地址，补全双冒号
     */
    public static String expandIpv6(String ipAddress) {
        String zero = "";
        // Brackets, as in "[fe80::1]", are stripped first. Groups already present are not padded,
        // so the result can mix short and four-digit groups. Text without "::" is returned
        // unchanged.
        ipAddress = ipAddress.replace("[", "").replace("]", "");
        int idx3 = ipAddress.indexOf("::");
        if (idx3 > 0) {
            // For a middle or trailing "::", the groups missing from eight are inserted as
            // ":0000". For "fe80::1", split(":") yields three parts, the empty one included, so 8
            // - (3 - 1) = 6 zero groups go between fe80 and 1. For "fe80::", split drops trailing
            // empties and gives one part, so the count is 8, then 7 after the trailing adjustment.
            int count = 8;
            int l = ipAddress.split(":").length;
            count = count - (l - 1);
            if (ipAddress.endsWith("::")) {
                count = count - 1;
            }
            for (int i = 0; i < count; i++) {
                zero = zero + ":0000";
            }
            ipAddress = ipAddress.replace("::", zero + ":");
        } else {
            // A bare "::" becomes eight zero groups. Otherwise the remaining groups are counted
            // and "0000:" is prepended until there are eight. For example, "::1" leaves "1", one
            // part, so seven groups are added.
            if (idx3 == 0) {
                if (ipAddress.equals("::")) {
                    ipAddress = "0000:0000:0000:0000:0000:0000:0000:0000";
                } else if (ipAddress.startsWith("::")) {
                    ipAddress = ipAddress.substring(2);
                    int count = 8;
                    int l = ipAddress.split(":").length;
                    count = count - l;

                    for (int i = 0; i < count; i++) {
                        ipAddress = "0000:" + ipAddress;
                    }
                }
            }
        }
        return ipAddress;
    }

    /**
     * 检查一个ip是不是在子网范围内
     *
     * @param server 服务器ip
     * @param cidr   CIDR
     * @return 是否在子网范围
     */
    public static boolean isInSubnet(String server, String cidr) {
        // The IPv6 branch is chosen from the server text alone. Parse errors are not caught and
        // reach the caller, such as a CIDR without "/" or a non-numeric or missing part.
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(cidr)) {
            return false;
        } else if (server.contains(".") && cidr.contains(".")) {
            String[] ipParts = server.split("\\.");
            // The four dotted parts are packed into one 32-bit int, most significant first. A
            // first part above 127 makes it negative, which is harmless because only equality
            // after masking is tested.
            int serverInt = (Integer.parseInt(ipParts[0]) << 24) | (Integer.parseInt(ipParts[1]) << 16) | (Integer.parseInt(ipParts[2]) << 8) | Integer.parseInt(ipParts[3]);
            int ipMaskLen = Integer.parseInt(cidr.replaceAll(".*/", ""));
            int mask = ipMaskLen == 0 ? 0 : 0xFFFFFFFF << (32 - ipMaskLen);
            String cidrIPAddr = cidr.replaceAll("/.*", "");
            String[] cidrIPAddrs = cidrIPAddr.split("\\.");
            int cidrIPAddrInt = (Integer.parseInt(cidrIPAddrs[0]) << 24) | (Integer.parseInt(cidrIPAddrs[1]) << 16) | (Integer.parseInt(cidrIPAddrs[2]) << 8) | Integer.parseInt(cidrIPAddrs[3]);
            return (serverInt & mask) == (cidrIPAddrInt & mask);
        } else if (server.contains(":")) {
            String serverNew = expandIpv6(server);
            String[] ipParts = serverNew.split(":");
            int ipMaskLen = Integer.parseInt(cidr.replaceAll(".*/", ""));
            String out = "";
            int i = 0;
            // The mask is built as 128 binary digits with a ':' after bit positions 15, 31, ...
            // 111, giving eight 16-bit groups. The second loop adds i to ipMaskLen so it keeps
            // testing absolute bit positions.
            while (i < ipMaskLen) {
                out += "1";
                boolean temp = i == 15 || i == 31 || i == 47 || i == 63 || i == 79 || i == 95 || i == 111;

                if (temp) {
                    out += ":";
                }
                i++;
            }
            for (i = 0; i < 128 - ipMaskLen; i++) {
                out += "0";
                boolean temp = i + ipMaskLen == 15 || i + ipMaskLen == 31 || i + ipMaskLen == 47 || i + ipMaskLen == 63 || i + ipMaskLen == 79 || i + ipMaskLen == 95 || i + ipMaskLen == 111;

                if (temp) {
                    out += ":";
                }
            }
            // Each binary group is converted to hex, so /64 yields "ffff:ffff:ffff:ffff:0:0:0:0".
            // Both addresses must expand to at least eight groups for the indexed loop below.
            String[] maskParts = out.split(":");
            String mask = "";
            for (i = 0; i < maskParts.length; i++) {
                mask += Integer.toHexString(Integer.parseInt(maskParts[i], 2));
                if (i != maskParts.length - 1) {
                    mask += ":";
                }
            }
            maskParts = mask.split(":");
            String cidrIPAddr = cidr.replaceAll("/.*", "");
            String cidrIPAddrNew = expandIpv6(cidrIPAddr);
            String[] cidrIPAddrs = cidrIPAddrNew.split(":");
            // Compares group by group and returns false at the first masked group that differs.
            for (i = 0; i < 8; i++) {
                int serverInt = Integer.parseInt(ipParts[i], 16) & Integer.parseInt(maskParts[i], 16);
                int cidrIPAddrInt = Integer.parseInt(cidrIPAddrs[i], 16) & Integer.parseInt(maskParts[i], 16);
                if (serverInt != cidrIPAddrInt) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 验证是否是 IPv4地址
     */
    public static boolean isIpv4(String ipDomain) {
        if (ipDomain == null || !ipDomain.contains(".") || ipDomain.length() < 7 || ipDomain.length() > 15) {
            return false;
        }
        String[] ipSection = ipDomain.split("\\.");
        if (ipSection == null || ipSection.length != 4) {
            return false;
        }

        // Each of the four parts must parse as a decimal int in 0..255. An empty or non-numeric
        // part throws, and the catch returns false.
        try {
            for (int i = 0; i < ipSection.length; i++) {
                int ip = Integer.parseInt(ipSection[i]);
                if (ip < 0 || ip > 255) {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 验证是否是 IPv6地址
     */
    public static boolean isIpv6(String ipv6) {
        if (ipv6 == null || !ipv6.contains(":")) {
            return false;
        }
        try {
            // Compressed forms are expanded first, so "::1" is judged as eight groups. Any other
            // number of parts is rejected.
            String[] ipSect = IpAddressUtils.expandIpv6(ipv6).split(":");
            if (ipSect == null || ipSect.length != 8) {
                return false;
            }

            for (int i = 0; i < ipSect.length; i++) {
                String section = ipSect[i];

                if (section == null || section.length() > 4) {
                    return false;
                }

                // Each character is parsed alone as a hex digit, so a non-hex character throws and
                // the catch returns false. Groups longer than four characters were already
                // rejected above.
                for (int j = 0; j < section.length(); j++) {
                    int ip = Integer.parseInt(section.substring(j, j + 1), 16);
                    if (ip >= 16 || ip < 0) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
