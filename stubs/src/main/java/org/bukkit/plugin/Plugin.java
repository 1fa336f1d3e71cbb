// Stand-in for the Minecraft server's Bukkit API: only the members this plug-in calls.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {

    Logger getLogger();
}
