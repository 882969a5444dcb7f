/*
 * Collects the DNS servers of the given or active network and hands them, followed by
 * Vpn.defaultDNS(), to Vpn.setDNSUpStreamServer. Each pass gathers addresses from up to three
 * sources: system properties before Android O, Wi-Fi DHCP data, and the network's link properties.
 * They are merged in that order without duplicates. A pass that finds nothing is retried after a
 * doubling delay, until servers are found or the retries run out.
 */
package app.vpn.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiManager
import android.os.Build
import app.net.AddressJoiner
import app.net.AddressParser
import app.net.AddressResolver
import com.tencent.core.VpnService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import vpn.Vpn
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress

/**
 * The DNS update for a network as a coroutine block: VpnService runs it on each network change.
 */
class UpdateDnsContinuation(private val switcher: VpnService, private val currentRef: Network?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.updateDnsContinuation(switcher, currentRef)
}

internal suspend fun CoroutineScope.updateDnsContinuation(switcher: VpnService, currentRef: Network?) {
    var counter = 0
    // The first wait is 50 ms, since counter is still 0 here.
    delay(50L shl counter)

    val current = AddressResolver.instance
    while (true) {
        val addresses = mutableListOf<InetAddress>()
        val connectivityManager = switcher.run {
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }

        // With no network given, the active network is used only above API level M; on M and
        // below, network stays null and the link-properties step is skipped.
        val network = currentRef ?: connectivityManager.run {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) activeNetwork else null
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val preDnsAddresses = mutableListOf<InetAddress>()
            // Reads the properties net.dns1 to net.dns4 by running getprop once per index and
            // collecting its output.
            for (index in 1..4) {
                Runtime.getRuntime().exec(
                    arrayOf(
                        "getprop",
                        "net." + "dns$index"
                    )
                ).run {
                    val reader = InputStreamReader(inputStream)
                    val bufferedReader = BufferedReader(reader)
                    val builder = StringBuilder()
                    try {
                        while (true) {
                            val line = bufferedReader.readLine() ?: break
                            builder.append(line)
                        }
                    } catch (error: Exception) {
                        // Read errors are ignored; whatever was read so far is used.
                    } finally {
                        current.closeQuietly(bufferedReader)
                        current.closeQuietly(reader)
                    }
                    val body = builder.toString()

                    // Blank output adds nothing to the list.
                    val stripped = body.trim()
                    if (stripped.isNotEmpty()) {
                        current.addAllTo(AddressParser.parse(stripped), preDnsAddresses)
                    }
                }
            }

            preDnsAddresses.forEach {
                if (it != null && !addresses.contains(it)) {
                    addresses.add(it)
                }
            }
        }

        // On Wi-Fi, the DHCP info's dns1 and dns2 fields are converted to addresses and added
        // after any property addresses.
        if (current.isWifi(connectivityManager, network)) {
            val preDnsAddresses = mutableListOf<InetAddress>()
            val wifiManager = switcher.run {
                applicationContext.getSystemService("wifi") as WifiManager
            }

            val resource = wifiManager.run {
                dhcpInfo
            }.run {
                run {
                    current.addAllTo(current.toAddress(dns1), preDnsAddresses)
                    current.addAllTo(current.toAddress(dns2), preDnsAddresses)
                }
                preDnsAddresses
            }

            resource.forEach {
                if (it != null && !addresses.contains(it)) {
                    addresses.add(it)
                }
            }
        }

        if (network != null) {
            val preDnsAddresses = mutableListOf<InetAddress>()
            val callback = connectivityManager.run {
                getLinkProperties(network)
            }

            // getLinkProperties can return null for an unknown network, in which case this source
            // adds nothing.
            val targetItem: List<InetAddress>? = callback?.run {
                dnsServers
            }

            targetItem?.forEach {
                if (it != null && !preDnsAddresses.contains(it)) {
                    preDnsAddresses.add(it)
                }
            }

            preDnsAddresses.forEach {
                if (it != null && !addresses.contains(it)) {
                    addresses.add(it)
                }
            }
        }

        val server = addresses.joinToString(separator = ";", transform = AddressJoiner.transform)
        // Worked trace: with no servers found, passes end with counter 1 to 5 and wait 100, 200,
        // 400, 800 and 1600 ms; the sixth pass makes counter 6 and stops anyway.
        counter++
        if (server.isNotEmpty() || counter > 5) {
            // The trailing semicolon is added only when servers were found, so an empty result
            // sends just the default DNS entry.
            val source = (if (server.isNotEmpty()) server + ";" else server).run { StringBuilder(this) }
            source.run {
                append(Vpn.defaultDNS())
                Vpn.setDNSUpStreamServer(toString())
            }
            break
        }

        delay(50L shl counter)
    }
}
