package org.velnetra;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The main class for the DatapackDownloader plugin.
 * 
 * This plugin:
 * - Downloads a datapack from a specified URL if it doesn't exist.
 * - Automatically enables the datapack in the Minecraft server.
 */
public final class reactify extends JavaPlugin {
    // Constants for datapack download & configuration.
    private static final String DATAPACK_URL = "https://cdn.modrinth.com/data/rcPTL0X0/versions/Irty1PxH/reactify-1.4.b0_DATAPACK.zip"; // URL to download the datapack
    private static final String DATAPACK_FOLDER = "datapacks"; // Name of the datapack folder within the world
    private static final String DATAPACK_FILE = "Reactify-1.4.b0.zip"; // Datapack file name

    /**
     * Called when the plugin is enabled.
     * Downloads the datapack and enables it.
     */
    @Override
    public void onEnable() {
        getLogger().info("DatapackDownloader Plugin Enabled!");
        // The pack is enabled only on the start that downloads it. Later starts find the file and
        // skip both steps.
        boolean downloaded = downloadDatapack();
        if (downloaded) {
            enableDatapack();
        }
    }

    // Method to download the datapack from a URL and save it to the datapacks folder
    private boolean downloadDatapack() {
        // Index 0 is the main world, and the server reads datapacks from its folder.
        File worldFolder = Bukkit.getWorlds().get(0).getWorldFolder();
        File datapackFolder = new File(worldFolder, DATAPACK_FOLDER);
        File datapackFile = new File(datapackFolder, DATAPACK_FILE);
    
        // Ensure datapack folder exists
        if (!datapackFolder.exists()) {
            if (datapackFolder.mkdirs()) {
                getLogger().info("Created datapacks folder.");
            } else {
                getLogger().severe("Failed to create datapacks folder.");
                return false;
            }
        }
    
        // Skip download if the file already exists
        if (datapackFile.exists()) {
            getLogger().info("Datapack already exists. Skipping download.");
            return false;
        }
    
        try {
            getLogger().info("Downloading datapack...");
    
            // Create connection to download datapack
            URL url = new URL(DATAPACK_URL);
            // The URL is https, so the returned connection is an HttpsURLConnection, which is a
            // subclass of HttpURLConnection, and the cast holds.
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000); // 10 seconds timeout
            connection.setReadTimeout(10000);    // 10 seconds read timeout
    
            // Download file and save to datapack folder
            try (InputStream inputStream = connection.getInputStream()) {
                Files.copy(inputStream, Paths.get(datapackFile.getPath()), StandardCopyOption.REPLACE_EXISTING);
                getLogger().info("Datapack downloaded successfully.");
            }
            // This is reached only after the whole stream has been copied to disk.
            return true;
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Failed to download datapack", e);
            datapackFile.delete();
            return false;
        }
    }

    // Method to enable the datapack in the server using the datapack command
    private void enableDatapack() {
        getLogger().info("Enabling datapack...");

        // The "file/" prefix is how the server names packs found in the world's datapacks folder.
        // The quotes are needed because '/' is not allowed in an unquoted argument. This builds:
        // datapack enable "file/Reactify-1.4.b0.zip".
        String command = "datapack enable \"file/" + DATAPACK_FILE + "\"";

        // First, run 'datapack list'
        Bukkit.getScheduler().runTask(this, () -> {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "datapack list");
        });

        // Then run the datapack enable command
        Bukkit.getScheduler().runTask(this, () -> {
            // This task is scheduled after the list task, so it runs after it on the main thread.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
            getLogger().info("Datapack enabled using command: " + command);
        });
    }
}
