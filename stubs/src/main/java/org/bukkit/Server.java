// Stand-in for the Bukkit API: only what the plug-ins call, written from their calls.
package org.bukkit;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.scheduler.BukkitScheduler;

// What the host hands to Bukkit.setServer.
public interface Server {
    List<World> getWorlds();

    BukkitScheduler getScheduler();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    ConsoleCommandSender getConsoleSender();
}
