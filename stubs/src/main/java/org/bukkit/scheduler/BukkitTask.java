// Stand-in for the Bukkit API: only what the plug-ins call, written from their calls.
package org.bukkit.scheduler;

// What runTask returns; the plug-ins keep none.
public interface BukkitTask {
}
