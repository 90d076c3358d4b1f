/*
 * On plugin enable, downloads a data pack zip over HTTP into the first loaded world's datapacks
 * folder and, only after a fresh download succeeds, schedules console commands that list data
 * packs and then enable it. onEnable sets the order: downloadDatapack returns true only once the
 * file has been written, and enableDatapack runs only on that result, so a pack already on disk is
 * not enabled again by this plugin.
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
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public final class fokusapi extends JavaPlugin {

    private static final String DATAPACK_URL = "https://cdn.modrinth.com/data/rvZnCrhx/versions/9v9qLvIG/FokusAPI-v4.1_DATAPACK.zip";
    private static final String DATAPACK_FOLDER = "datapacks"; // Pack foldernamnet
    private static final String DATAPACK_FILE = "FokusAPI-4.1.zip";

    @Override
    public void onEnable() {

        getLogger().info("DatapackDownloader Plugin Enabled!");


        boolean downloaded = downloadDatapack();
        if (downloaded) {

            enableDatapack();
        }
    }

    /**
     * Download the data pack if it doesnt exist
     */
    private boolean downloadDatapack() {

        // The world at index 0 of Bukkit.getWorlds() is used; an empty list would throw here.
        World world = Bukkit.getWorlds().get(0); // overworld
        File worldFolder = world.getWorldFolder();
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


        // Only existence is checked, so any file with this name stops the download and returns
        // false, which also skips enabling.
        if (datapackFile.exists()) {
            getLogger().info("Datapack already exists. Skipping download.");
            return false;
        }


        try {
            getLogger().info("Downloading datapack...");
            URL url = new URL(DATAPACK_URL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Both limits are 10 seconds; exceeding either raises an IOException that the catch
            // below handles.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            try (InputStream in = connection.getInputStream()) {
                // A failed or partial transfer is deleted in the catch below, so a later start
                // downloads it again.
                Files.copy(in, Paths.get(datapackFile.getPath()), StandardCopyOption.REPLACE_EXISTING);
                getLogger().info("Datapack downloaded successfully.");
            }

            return true;
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Failed to download datapack", e);
            datapackFile.delete();
            return false;
        }
    }

    /**
     * Enable the data pack by running the command.
     */
    private void enableDatapack() {
        getLogger().info("Enabling datapack...");

        // Gives datapack enable "file/FokusAPI-4.1.zip", the file/ prefix being how the server
        // names a zip pack found in the datapacks folder.
        String command = "datapack enable \"file/" + DATAPACK_FILE + "\"";

        // Both tasks run on the main server thread on a later tick, and the list command is queued
        // before the enable command.
        Bukkit.getScheduler().runTask(this, () ->
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "datapack list"));

        Bukkit.getScheduler().runTask(this, () -> {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
            getLogger().info("Datapack enabled using command: " + command);
        });
    }
}
