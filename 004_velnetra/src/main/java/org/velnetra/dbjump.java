/*
 * Bukkit plugin that, on startup, downloads a datapack zip over HTTP into the datapacks folder of
 * the first loaded world. Only when a new download succeeds does it schedule console commands that
 * list the datapacks and then enable this one.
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

public final class dbjump extends JavaPlugin {
    private static final String DATAPACK_URL = "https://cdn.modrinth.com/data/hvSJRj1T/versions/GZb7fhJj/DoubleJump-v4.5_DATAPACK.zip";
    private static final String DATAPACK_FOLDER = "datapacks";
    private static final String DATAPACK_FILE = "DoubleJump-v4.5_DATAPACK.zip";

    @Override
    public void onEnable() {
        getLogger().info("DatapackDownloader Plugin Enabled!");
        // A file that is already present, or any failure, returns false, so the enable step runs
        // only right after a fresh download.
        boolean downloaded = downloadDatapack();
        if (downloaded) enableDatapack();
    }

    /**
     * Downloads the datapack into the datapacks folder of the first loaded world.
     * @return true if download was successful, false otherwise.
     */
    private boolean downloadDatapack() {
        File worldFolder = Bukkit.getWorlds().get(0).getWorldFolder();
        File datapackFolder = new File(worldFolder, DATAPACK_FOLDER);
        File datapackFile = new File(datapackFolder, DATAPACK_FILE);

        if (!datapackFolder.exists()) {
            if (datapackFolder.mkdirs()) getLogger().info("Created datapacks folder.");
            else {
                getLogger().severe("Failed to create datapacks folder.");
                return false;
            }
        }

        // When the file already exists, this returns false, so onEnable does not issue the enable
        // command for it again.
        if (datapackFile.exists()) {
            getLogger().info("Datapack already exists. Skipping download.");
            return false;
        }

        try {
            getLogger().info("Downloading datapack...");
            URL url = new URL(DATAPACK_URL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Both limits are 10000 ms, which is ten seconds to connect and ten seconds for each
            // read wait.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, Paths.get(datapackFile.getPath()), StandardCopyOption.REPLACE_EXISTING);
                getLogger().info("Datapack downloaded successfully.");
            }

            return true;
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Failed to download datapack", e);
            // Deletes a partly written file so the existence check on a later startup does not
            // skip the download.
            datapackFile.delete();
            return false;
        }
    }

    /**
     * Enables the downloaded datapack by running a command server-side.
     */
    private void enableDatapack() {
        getLogger().info("Enabling datapack...");
        // The pack id is built from DATAPACK_FILE, so renaming the saved file changes which pack
        // this command targets.
        String command = "datapack enable \"file/" + DATAPACK_FILE + "\"";

        // Both tasks run on the main thread in the order they were submitted, so the list runs
        // before the enable.
        Bukkit.getScheduler().runTask(this, () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "datapack list"));

        Bukkit.getScheduler().runTask(this, () -> {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
            getLogger().info("Datapack enabled using command: " + command);
        });
    }
}
