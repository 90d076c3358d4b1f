// Stand-in for the Minecraft server that hosts the plug-ins: it loads them, hands them one world,
// enables them, runs their queued tasks in order and prints the console commands they send.
// It carries out none of those commands.
package stubs;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class StandInServer implements Server, BukkitScheduler {
    // Every line printed, log lines as "LEVEL: message", and the commands dispatched.
    public final List<String> lines = new ArrayList<>();
    public final List<String> commands = new ArrayList<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() { };
    private final World world;

    private StandInServer(File worldFolder) {
        worldFolder.mkdirs();
        world = () -> worldFolder;
    }

    // Starts a server in the folder with the plug-ins at these jar or class-folder URLs, and
    // returns once their queued tasks have run.
    public static StandInServer start(File folder, URL... plugins) throws Exception {
        StandInServer server = new StandInServer(new File(folder, "world"));
        Bukkit.setServer(server);
        for (URL plugin : plugins) {
            server.enable(plugin);
        }
        for (int i = 0; i < server.tasks.size(); i++) {
            server.tasks.get(i).run();
        }
        return server;
    }

    // Run in a server folder: takes ./world and the jars in ./plugins.
    public static void main(String[] args) throws Exception {
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        Arrays.sort(jars);
        URL[] plugins = new URL[jars.length];
        for (int i = 0; i < jars.length; i++) {
            plugins[i] = jars[i].toURI().toURL();
        }
        start(new File("."), plugins);
    }

    private void enable(URL source) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {source}, getClass().getClassLoader());
        Properties description = new Properties();
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description.load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getProperty("main"))
                .getDeclaredConstructor().newInstance();
        plugin.getLogger().setUseParentHandlers(false);
        plugin.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print(record.getLevel() + ": " + record.getMessage()
                        + (record.getThrown() == null ? "" : " (" + record.getThrown() + ")"));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin.onEnable();
    }

    private void print(String line) {
        lines.add(line);
        System.out.println(line);
    }

    @Override
    public List<World> getWorlds() {
        return List.of(world);
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        tasks.add(task);
        return new BukkitTask() { };
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        commands.add(commandLine);
        print(commandLine);
        return true;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }
}
