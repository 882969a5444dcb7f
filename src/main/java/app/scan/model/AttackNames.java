/*
 * Holds the names of network-attack checks, SSLStripAttack among them. The list reference is fixed
 * as an interface constant, but the ArrayList itself can still be modified.
 */
package app.scan.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 网络攻击
 */

public interface AttackNames {

    final List<String> attackNames = new ArrayList<String>(Arrays.asList(
            "ArpAttack", "DnsHijack", "PhishingWifi", "SSLStripAttack", "HttpProxy", "VPNProxy", "DeviceAttack"));
}
