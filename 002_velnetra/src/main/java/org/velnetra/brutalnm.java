/*
 * Downloads a datapack archive into the first loaded world's datapacks folder when the plugin
 * starts. If a new copy was written, it asks the server console to list datapacks and then enable
 * it. downloadDatapack reports whether a fresh file landed, and that result alone decides whether
 * enableDatapack runs.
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

public final class brutalnm extends JavaPlugin {

    private static final String DATAPACK_URL = "https://cdn.modrinth.com/data/OBTB2hmO/versions/hyAMYiqc/BrutalNightmare-v6.9.5_DATAPACK.zip";
    private static final String DATAPACK_FOLDER = "datapacks";
    /**
     * The server names packs kept in a world folder as "file/" plus the file name, so this value
     * must match the name used in the enable command.
     */
    private static final String DATAPACK_FILE = "BrutalNightmare-v6.9.5_DATAPACK.zip";

    @Override
    public void onEnable() {
        getLogger().info("DatapackDownloader Plugin Enabled!");

        boolean downloaded = downloadDatapack();
        if (downloaded) {
            enableDatapack();
        }
    }

    private boolean downloadDatapack() {
        // Haal de wereldmap op en controleer op datapacks folder
        File worldFolder = Bukkit.getWorlds().get(0).getWorldFolder(); // Voor Overworld
        File datapackFolder = new File(worldFolder, DATAPACK_FOLDER);
        File datapackFile = new File(datapackFolder, DATAPACK_FILE);

        // Maak de datapacks folder als deze niet bestaat
        if (!datapackFolder.exists()) {
            if (datapackFolder.mkdirs()) {
                getLogger().info("Created datapacks folder.");
            } else {
                getLogger().severe("Failed to create datapacks folder.");
                return false;
            }
        }

        // Controleer of de datapack al bestaat
        if (datapackFile.exists()) {
            getLogger().info("Datapack already exists. Skipping download.");
            // Returning false also skips enabling, so an archive already on disk is left
            // untouched.
            return false;
        }

        // Download de datapack
        try {
            getLogger().info("Downloading datapack...");
            URL url = new URL(DATAPACK_URL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Both limits are in milliseconds: up to 10 seconds to connect, and up to 10 seconds
            // without data while reading.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            try (InputStream in = connection.getInputStream()) {
                // REPLACE_EXISTING makes the copy overwrite a file that appeared after the
                // existence check, instead of failing.
                Files.copy(in, Paths.get(datapackFile.getPath()), StandardCopyOption.REPLACE_EXISTING);
                getLogger().info("Datapack downloaded successfully.");
            }
            return true;
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Failed to download datapack", e);
            // Removes any partly written archive, so the next start does not find it and skip the
            // download.
            datapackFile.delete();
        }
        return false;
    }

    private void enableDatapack() {
        getLogger().info("Enabling datapack...");
        // Builds the command datapack enable "file/BrutalNightmare-v6.9.5_DATAPACK.zip".
        String command = "datapack enable \"file/" + DATAPACK_FILE + "\"";
        
        // Log de beschikbare datapacks
        Bukkit.getScheduler().runTask(this, () -> {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "datapack list");
        });

        // Voer het commando uit om de datapack in te schakelen
        Bukkit.getScheduler().runTask(this, () -> {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
            getLogger().info("Datapack enabled using command: " + command);
        });
    }
}
