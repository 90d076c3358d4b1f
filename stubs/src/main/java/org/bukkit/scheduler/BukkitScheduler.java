// Stand-in for the Bukkit API: only what the plug-ins call, written from their calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    // Runs the task on the server's main thread once the server ticks.
    BukkitTask runTask(Plugin plugin, Runnable task);
}
