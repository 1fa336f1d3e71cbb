// Stand-in for the Minecraft server's part in starting a plug-in, and no more: reads plugin.yml
// from the class path, creates the class its main: line names, and enables it.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import org.bukkit.plugin.java.JavaPlugin;

public final class StandInServer {

    public static void main(String[] args) throws Exception {
        ClassLoader loader = StandInServer.class.getClassLoader();
        String main = new String(loader.getResourceAsStream("plugin.yml").readAllBytes(), StandardCharsets.UTF_8)
                .lines().filter(line -> line.startsWith("main:")).findFirst().orElseThrow().substring(5).trim();
        ((JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance()).onEnable();
    }
}
