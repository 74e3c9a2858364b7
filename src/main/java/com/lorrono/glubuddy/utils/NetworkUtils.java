/*
 * Finds an IPv4 address for the device. It first asks the connectivity service whether a network
 * is up, then walks the network interfaces.
 */
package com.lorrono.glubuddy.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	// The device's first non-loopback IPv4 address, null without a network
	public static String getLocalIpAddress(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, or one that is not connected, no interface is inspected at all.
		if (info == null || !info.isConnected()) {
			return null;
		}
		try {
			// Interfaces and their addresses are read in the order the system lists them. "First"
			// means first in that order.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// IPv6 addresses are skipped, even when they are not loopback.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			// After a failure while listing interfaces, the method falls through to the final
			// null.
			e.printStackTrace();
		}
		return null;
	}
}
