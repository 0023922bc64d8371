/*
 * Looks up the local host address once and caches it, along with its textual IP, in static fields
 * that later calls reuse.
 */
package com.belrarix.j2ee.framework.core.utils;

import java.net.InetAddress;

public final class IPAddressUtils {

	private IPAddressUtils() {
	}

	private static InetAddress LOCALHOST = null;
	private static String LOCALHOST_IP = null;

	public static InetAddress getLocalHost() {
		// A failed lookup leaves the field null, so the next call tries again and callers may
		// receive null.
		if (TypeChecker.isNull(LOCALHOST)) {
			try {
				LOCALHOST = InetAddress.getLocalHost();
			} catch (Exception e) {
			}
		}

		return LOCALHOST;
	}

	public static String getLocalHostIP() {
		if (TypeChecker.isNull(LOCALHOST_IP)) {
			InetAddress ip = getLocalHost();

			if (!TypeChecker.isNull(ip)) {
				LOCALHOST_IP = ip.getHostAddress();
			}
		}

		return LOCALHOST_IP;
	}

	public static void main(String[] args) {
		System.out.println(getLocalHostIP());
	}
}
