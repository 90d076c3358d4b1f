// Stand-in for the Bukkit API: only what the plug-ins call, written from their calls.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private final Logger logger = Logger.getAnonymousLogger();

    public Logger getLogger() {
        return logger;
    }

    public void onEnable() {
    }
}
