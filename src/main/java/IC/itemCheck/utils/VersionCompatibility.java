package IC.itemCheck.utils;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Utility class for detecting the server's Minecraft version
 * and checking whether it is supported
 */
public class VersionCompatibility {
    
    // Server version info
    private static final String SERVER_VERSION = Bukkit.getVersion();
    private static final String BUKKIT_VERSION = Bukkit.getBukkitVersion();
    
    // Version detection
    public enum MinecraftVersion {
        V1_20(20, "1.20"),
        V1_20_1(20, "1.20.1"),
        V1_20_2(20, "1.20.2"),
        V1_20_3(20, "1.20.3"),
        V1_20_4(20, "1.20.4"),
        V1_20_5(20, "1.20.5"),
        V1_20_6(20, "1.20.6"),
        V1_21(21, "1.21"),
        V1_21_1(21, "1.21.1"),
        V1_21_2(21, "1.21.2"),
        V1_21_3(21, "1.21.3"),
        V1_21_4(21, "1.21.4"),
        V1_21_5(21, "1.21.5"),
        V1_21_6(21, "1.21.6"),
        V1_22(22, "1.22"),
        V1_22_1(22, "1.22.1"),
        V1_22_2(22, "1.22.2"),
        V1_22_3(22, "1.22.3"),
        V1_23(23, "1.23"),
        V1_23_1(23, "1.23.1"),
        V1_23_2(23, "1.23.2"),
        V1_23_3(23, "1.23.3"),
        UNKNOWN(0, "Unknown");
        
        private final int majorVersion;
        private final String versionString;
        
        MinecraftVersion(int majorVersion, String versionString) {
            this.majorVersion = majorVersion;
            this.versionString = versionString;
        }
        
        public int getMajorVersion() {
            return majorVersion;
        }
        
        public String getVersionString() {
            return versionString;
        }
        
        /**
         * Compares the major number, then within one major the entries' order, so V1_20_1.isAtLeast(V1_20_6)
         * is false. UNKNOWN has major 0, so it is at least nothing real and at most everything.
         */
        public boolean isAtLeast(MinecraftVersion version) {
            return this.majorVersion != version.majorVersion ? this.majorVersion > version.majorVersion
                    : this.ordinal() >= version.ordinal();
        }
        
        public boolean isAtMost(MinecraftVersion version) {
            return version.isAtLeast(this);
        }
    }
    
    // Current server version
    private static MinecraftVersion detectedVersion;
    
    static {
        // Runs once at class load; BUKKIT_VERSION is declared above this block, so it is already
        // set when detectVersion reads it. Moving this block above that field would hand
        // detectVersion a null string.
        detectedVersion = detectVersion();
    }
    
    /**
     * Detect Minecraft version from server
     */
    private static MinecraftVersion detectVersion() {
        // No entry has a two-digit patch, so 1.21.10 drops it and counts as 1.21 instead of matching "1.21.1"
        String version = BUKKIT_VERSION.replaceAll("(\\d+\\.\\d+)\\.\\d{2,}", "$1");
        
        // Check for specific versions
        if (version.contains("1.23.3")) return MinecraftVersion.V1_23_3;
        if (version.contains("1.23.2")) return MinecraftVersion.V1_23_2;
        if (version.contains("1.23.1")) return MinecraftVersion.V1_23_1;
        if (version.contains("1.23")) return MinecraftVersion.V1_23;
        if (version.contains("1.22.3")) return MinecraftVersion.V1_22_3;
        if (version.contains("1.22.2")) return MinecraftVersion.V1_22_2;
        if (version.contains("1.22.1")) return MinecraftVersion.V1_22_1;
        if (version.contains("1.22")) return MinecraftVersion.V1_22;
        if (version.contains("1.21.6")) return MinecraftVersion.V1_21_6;
        if (version.contains("1.21.5")) return MinecraftVersion.V1_21_5;
        if (version.contains("1.21.4")) return MinecraftVersion.V1_21_4;
        if (version.contains("1.21.3")) return MinecraftVersion.V1_21_3;
        if (version.contains("1.21.2")) return MinecraftVersion.V1_21_2;
        if (version.contains("1.21.1")) return MinecraftVersion.V1_21_1;
        if (version.contains("1.21")) return MinecraftVersion.V1_21;
        if (version.contains("1.20.6")) return MinecraftVersion.V1_20_6;
        if (version.contains("1.20.5")) return MinecraftVersion.V1_20_5;
        if (version.contains("1.20.4")) return MinecraftVersion.V1_20_4;
        if (version.contains("1.20.3")) return MinecraftVersion.V1_20_3;
        if (version.contains("1.20.2")) return MinecraftVersion.V1_20_2;
        if (version.contains("1.20.1")) return MinecraftVersion.V1_20_1;
        if (version.contains("1.20")) return MinecraftVersion.V1_20;
        
        // Reached for anything below 1.20 or any string with none of the listed versions.
        return MinecraftVersion.UNKNOWN;
    }
    
    /**
     * Get the detected Minecraft version
     */
    public static MinecraftVersion getServerVersion() {
        return detectedVersion;
    }
    
    /**
     * Check if running on specific version
     */
    public static boolean isVersion(MinecraftVersion version) {
        return detectedVersion == version;
    }
    
    /**
     * Check if running at least specific version
     */
    public static boolean isAtLeast(MinecraftVersion version) {
        return detectedVersion.isAtLeast(version);
    }
    
    /**
     * Check if running at most specific version
     */
    public static boolean isAtMost(MinecraftVersion version) {
        return detectedVersion.isAtMost(version);
    }
    
    /**
     * Check if on 1.20.x
     */
    public static boolean is1_20() {
        return detectedVersion.getMajorVersion() == 20;
    }
    
    /**
     * Check if on 1.21.x
     */
    public static boolean is1_21() {
        return detectedVersion.getMajorVersion() == 21;
    }
    
    /**
     * Check if version is supported
     */
    public static boolean isSupported() {
        // UNKNOWN's major of 0 also fails the 20/21 test. Known 1.22 and 1.23 entries count as
        // unsupported here.
        return detectedVersion != MinecraftVersion.UNKNOWN &&
               (is1_20() || is1_21());
    }
    
    /**
     * Get version info for display
     */
    public static String getVersionInfo() {
        // For example, "Detected: 1.20.4 (Bukkit: 1.20.4-R0.1-SNAPSHOT)". The raw Bukkit string
        // shows what failed to match when the result is Unknown.
        return "Detected: " + detectedVersion.getVersionString() + 
               " (Bukkit: " + BUKKIT_VERSION + ")";
    }
    
    /**
     * Check plugin compatibility and log warnings
     */
    public static void checkCompatibility(Plugin plugin) {
        // Logs at warning level for both unknown and known-but-unsupported versions, with no other
        // effect. Plugin loading carries on either way.
        if (!isSupported()) {
            plugin.getLogger().warning("========================================");
            plugin.getLogger().warning("WARNING: Unsupported Minecraft version!");
            plugin.getLogger().warning("Detected version: " + detectedVersion.getVersionString());
            plugin.getLogger().warning("Supported versions: 1.20.x - 1.21.x");
            plugin.getLogger().warning("Plugin may not work correctly!");
            plugin.getLogger().warning("========================================");
        } else {
            plugin.getLogger().info("Running on " + 
                detectedVersion.getVersionString() + " - Compatible!");
        }
    }
}
