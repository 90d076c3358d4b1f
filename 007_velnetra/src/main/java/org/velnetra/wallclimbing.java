/*
 * On plugin enable, downloads a datapack zip into the datapacks folder of the first loaded world.
 * Only when a new download succeeds does it schedule console commands that list datapacks and then
 * enable the new one. The boolean from downloadDatapack decides whether enableDatapack runs. An
 * existing file, a folder that cannot be created, or any I/O error all return false, so no pack is
 * enabled in those cases.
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

public final class wallclimbing extends JavaPlugin {

    private static final String DATAPACK_URL = "https://cdn.modrinth.com/data/ie1S9PJr/versions/pHIKNmxl/WallClimbing-v4.4_DATAPACK.zip";
    private static final String DATAPACK_FOLDER = "datapacks";
    private static final String DATAPACK_FILE = "WallClimbing-v4.4_DATAPACK.zip";

    @Override
    public void onEnable() {
        getLogger().info("DatapackDownloader Plugin Enabled!");
        boolean downloaded = downloadDatapack();
        if (downloaded) {
            enableDatapack();
        }
    }

    private boolean downloadDatapack() {
        // Uses index 0 of Bukkit.getWorlds(), so at least one world must be loaded at enable time;
        // an empty list makes get(0) throw IndexOutOfBoundsException.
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

        // Returning false here means a pack that already exists is not enabled again on later
        // starts.
        if (datapackFile.exists()) {
            getLogger().info("Datapack already exists. Skipping download.");
            return false;
        }

        try {
            getLogger().info("Downloading datapack...");
            URL url = new URL(DATAPACK_URL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Both timeouts are in milliseconds, so 10000 gives 10 seconds to connect and 10
            // seconds per read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, Paths.get(datapackFile.getPath()), StandardCopyOption.REPLACE_EXISTING);
                getLogger().info("Datapack downloaded successfully.");
            }

            return true;
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Failed to download datapack", e);
            // Removes any partial file so the exists check above does not treat a failed download
            // as present on the next start.
            datapackFile.delete();
            return false;
        }
    }

    private void enableDatapack() {
        getLogger().info("Enabling datapack...");

        // The file/ prefix is how the datapack command names packs taken from the world's
        // datapacks folder.
        String command = "datapack enable \"file/" + DATAPACK_FILE + "\"";

        // Both tasks are queued for the main server thread in this order, so the list output comes
        // before the enable.
        Bukkit.getScheduler().runTask(this, () -> {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "datapack list");
        });

        Bukkit.getScheduler().runTask(this, () -> {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
            getLogger().info("Datapack enabled using command: " + command);
        });
    }
}
