/*
 * Checks the version compatibility helper against several server versions: which enum entry is
 * detected, the support flags, the lines logged at start-up, and how entries compare. Each server
 * version gets its own class loader over the build output with bukkit.version set first. The
 * helper's static methods are then reached by reflection, so detection runs anew for each version.
 */
package IC.itemCheck.utils;

import static IC.itemCheck.utils.VersionCompatibility.MinecraftVersion.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.jupiter.api.Test;

class VersionCompatibilityTest {

    private static final String VC = "IC.itemCheck.utils.VersionCompatibility";

    /** The version is read once when the class loads, so each server version gets the build output loaded afresh. */
    private static ClassLoader serverOn(String bukkitVersion) throws Exception {
        System.setProperty("bukkit.version", bukkitVersion);
        // The platform loader is the parent, so classes the test's own loader has already loaded
        // are not reused.
        return new URLClassLoader(new URL[] {new File("target/classes").toURI().toURL()}, ClassLoader.getPlatformClassLoader());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object call(ClassLoader server, String method, String... entry) throws Exception {
        Class<?> versions = Class.forName(VC, true, server);
        if (entry.length == 0) return versions.getMethod(method).invoke(null);
        Class<Enum> type = (Class<Enum>) Class.forName(VC + "$MinecraftVersion", true, server);
        return versions.getMethod(method, type).invoke(null, Enum.valueOf(type, entry[0]));
    }

    @Test
    void detectsVersionAndSupport() throws Exception {
        // For example, 1.21.10 should fall back to the plain V1_21 entry, while 1.19.4 maps to
        // UNKNOWN.
        String[][] cases = { // bukkit.version, then entry, isSupported, is1_20, is1_21
            {"1.20-R0.1-SNAPSHOT", "V1_20 true true false"},
            {"1.21.4-R0.1-SNAPSHOT", "V1_21_4 true false true"},
            {"1.21.10-R0.1-SNAPSHOT", "V1_21 true false true"},
            {"1.22.1-R0.1-SNAPSHOT", "V1_22_1 false false false"},
            {"1.19.4-R0.1-SNAPSHOT", "UNKNOWN false false false"}};
        for (String[] c : cases) {
            ClassLoader server = serverOn(c[0]);
            Object entry = call(server, "getServerVersion");
            // The bukkit.version string is the failure message, so a failing row names itself.
            assertEquals(c[1], entry + " " + call(server, "isSupported") + " " + call(server, "is1_20") + " "
                    + call(server, "is1_21"), c[0]);
            // isVersion given the detected entry must be true.
            assertEquals(true, call(server, "isVersion", entry.toString()));
        }
        assertEquals("Detected: 1.20.4 (Bukkit: 1.20.4-R0.1-SNAPSHOT)",
                call(serverOn("1.20.4-R0.1-SNAPSHOT"), "getVersionInfo"));
    }

    @Test
    void startLogsVerdict() throws Exception {
        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            @Override public void publish(LogRecord r) { logged.add(r.getLevel() + " " + r.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        // JavaPlugin names its logger after the plug-in class's simple name, so this catches what
        // ItemCheck logs.
        Logger logger = Logger.getLogger("ItemCheck");
        logger.addHandler(handler);
        try {
            for (String version : new String[] {"1.21.4", "1.19.4", "1.22.1"}) {
                logged.clear();
                // The empty array is cast to Object so it is passed as main's single argument
                // rather than spread as varargs.
                Class.forName("org.bukkit.StandInServer", true, serverOn(version + "-R0.1-SNAPSHOT"))
                        .getMethod("main", String[].class).invoke(null, (Object) new String[0]);
                if (version.equals("1.21.4")) {
                    assertEquals(List.of("INFO Running on 1.21.4 - Compatible!"), logged);
                } else {
                    // An unsupported version logs six lines, and an unrecognised one such as
                    // 1.19.4 is reported as Unknown.
                    assertEquals(6, logged.size());
                    assertEquals("WARNING WARNING: Unsupported Minecraft version!", logged.get(1));
                    assertEquals("WARNING Detected version: " + (version.equals("1.19.4") ? "Unknown" : version),
                            logged.get(2));
                }
            }
        } finally {
            // Keeps the handler from staying attached to the shared logger after this test.
            logger.removeHandler(handler);
        }
    }

    @Test
    void comparesPatchWithinMajor() throws Exception {
        // Patch order holds inside a release and across releases, and UNKNOWN ranks below V1_20
        // from either side.
        assertFalse(V1_20_1.isAtLeast(V1_20_6));
        assertTrue(V1_20_6.isAtLeast(V1_20_1));
        assertTrue(V1_20_1.isAtMost(V1_20_6));
        assertFalse(V1_20_6.isAtMost(V1_20_1));
        assertTrue(V1_20_4.isAtLeast(V1_20_4) && V1_20_4.isAtMost(V1_20_4));
        assertTrue(V1_21.isAtLeast(V1_20_6));
        assertFalse(V1_21.isAtMost(V1_20_6));
        assertFalse(UNKNOWN.isAtLeast(V1_20));
        assertTrue(UNKNOWN.isAtMost(V1_20));
        assertTrue(V1_20.isAtLeast(UNKNOWN));
        // The static forms compare the detected 1.20.4 with the given entry.
        ClassLoader server = serverOn("1.20.4-R0.1-SNAPSHOT");
        assertEquals(false, call(server, "isAtLeast", "V1_20_5"));
        assertEquals(true, call(server, "isAtLeast", "V1_20_4"));
        assertEquals(true, call(server, "isAtMost", "V1_20_5"));
    }
}
