/*
 * Main plug-in class whose enable step only runs the server version compatibility check.
 */
package IC.itemCheck;

import IC.itemCheck.utils.VersionCompatibility;
import org.bukkit.plugin.java.JavaPlugin;

public class ItemCheck extends JavaPlugin {

    @Override
    public void onEnable() {
        VersionCompatibility.checkCompatibility(this);
    }
}
