// Stand-in for the Bukkit API: only what the plug-ins call, written from their calls.
package org.bukkit.command;

public interface CommandSender {
}
