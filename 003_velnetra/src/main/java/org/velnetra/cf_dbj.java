/*
 * Downloads a zip from a fixed URL into the datapacks folder of the first loaded world when the
 * plugin is enabled. Only when a new file is actually written does it queue two console commands:
 * one that lists datapacks and one that enables the file by its "file/" name. A missing folder
 * that cannot be created, an existing file, or a failed download each return false, so no command
 * runs. The download runs synchronously inside onEnable.
 */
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

public final class cf_dbj extends JavaPlugin {
    private static final String DATAPACK_URL = "https://cdn.modrinth.com/data/hvSJRj1T/versions/hDlKepzS/DoubleJump-v2.9_DATAPACK.zip";
    private static final String DATAPACK_FOLDER = "datapacks";
    private static final String DATAPACK_FILE = "DoubleJump-2.9.zip";

    @Override
    public void onEnable() {
        getLogger().info("DatapackDownloader Plugin Enabled!");

        // Attempt to download the datapack
        boolean downloaded = downloadDatapack();

        // If the datapack was successfully downloaded, enable it
        if (downloaded) {
            enableDatapack();
        }
    }

    private boolean downloadDatapack() {
        // Requires at least one loaded world, and only the first one in the list is used.
        File worldFolder = Bukkit.getWorlds().get(0).getWorldFolder();
        File datapackFolder = new File(worldFolder, DATAPACK_FOLDER);
        File datapackFile = new File(datapackFolder, DATAPACK_FILE);

        if (!datapackFolder.exists()) {
            if (datapackFolder.mkdirs()) {
                getLogger().info("Created datapacks folder.");
            } else {
                getLogger().severe("Failed to create datapacks folder.");
                return false;
            }
        }

        // Returning false here means an already present file is never re-enabled by this plugin on
        // later starts.
        if (datapackFile.exists()) {
            getLogger().info("Datapack already exists. Skipping download.");
            return false; // Skip downloading if file exists
        }

        try {
            getLogger().info("Downloading datapack...");
            URL url = new URL(DATAPACK_URL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Both limits are 10000 ms, which is 10 seconds for connecting and 10 seconds for each
            // wait between reads.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            try (InputStream in = connection.getInputStream()) {
                // REPLACE_EXISTING matters only if the file appeared after the exists check.
                Files.copy(in, Paths.get(datapackFile.getPath()), StandardCopyOption.REPLACE_EXISTING);
                getLogger().info("Datapack downloaded successfully.");
            }

            return true; // Downloaded successfully
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Failed to download datapack", e);
            // Removing a partial file keeps the exists check from skipping a retry on the next
            // start.
            datapackFile.delete();
            return false; // Download failed
        }
    }

    private void enableDatapack() {
        getLogger().info("Enabling datapack...");

        // Construct the command to enable the datapack
        String command = "datapack enable \"file/" + DATAPACK_FILE + "\"";

        // Run the datapack list command first
        Bukkit.getScheduler().runTask(this, () -> {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "datapack list");
        });

        // Execute the command to enable the datapack
        Bukkit.getScheduler().runTask(this, () -> {
            // Tasks scheduled with runTask run in the order they were queued, so the list output
            // comes before this enable.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
            getLogger().info("Datapack enabled using command: " + command);
        });
    }
}
