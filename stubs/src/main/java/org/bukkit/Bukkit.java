// Stand-in for the Minecraft server's Bukkit API: only the members this plug-in calls.
// The stand-in server's version is the system property bukkit.version, e.g. 1.20.4-R0.1-SNAPSHOT.
package org.bukkit;

public final class Bukkit {

    public static String getBukkitVersion() {
        return System.getProperty("bukkit.version", "");
    }

    public static String getVersion() {
        return "StandInServer (MC: " + getBukkitVersion().split("-")[0] + ")";
    }
}
