// Stand-in for the server API's NumberConversions: only the members the plug-in calls.
package org.bukkit.util;

public final class NumberConversions {

	private NumberConversions() {
	}

	public static int floor(double num) {
		return (int) Math.floor(num);
	}
}
