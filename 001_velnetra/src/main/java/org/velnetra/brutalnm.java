/*
 * Installs a datapack into the server's first world when the plugin starts. onEnable downloads a
 * zip into that world's datapacks folder and, only when a new file was written, schedules server
 * commands that enable it. downloadDatapack returns true only after a full copy completes. The
 * folder, file name and enable command all derive from the shared constants.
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

    private static final String DATAPACK_URL = "https://cdn.modrinth.com/data/OBTB2hmO/versions/5wOBWLtd/BrutalNightmare-v4.7_DATAPACK.zip";
    private static final String DATAPACK_FOLDER = "datapacks";
    /**
     * The enable command refers to the pack as "file/" plus this name, so it must match the saved
     * file name exactly.
     */
    private static final String DATAPACK_FILE = "BrutalNightmare-v4.7.zip";

    @Override
    public void onEnable() {
        getLogger().info("DatapackDownloader Plugin Enabled!");
        // False covers an existing file, a folder that could not be made and a failed download, so
        // enabling happens only on the start that fetched the pack.
        boolean downloaded = downloadDatapack();
        if (downloaded) {
            enableDatapack();
        }
    }

    private boolean downloadDatapack() {
        // Získaj hlavný svet servera
        File worldFolder = Bukkit.getWorlds().get(0).getWorldFolder();
        File datapackFolder = new File(worldFolder, DATAPACK_FOLDER);
        File datapackFile = new File(datapackFolder, DATAPACK_FILE);

        // Vytvor datapacks priečinok, ak neexistuje
        if (!datapackFolder.exists()) {
            // mkdirs also creates any missing parent folders; if it fails, nothing is downloaded.
            if (datapackFolder.mkdirs()) {
                getLogger().info("Created datapacks folder.");
            } else {
                getLogger().severe("Failed to create datapacks folder.");
                return false;
            }
        }

        // Skontroluj, či datapack už existuje
        if (datapackFile.exists()) {
            getLogger().info("Datapack already exists. Skipping download.");
            // Returning false here means later starts skip the enable command as well.
            return false;
        }

        // Stiahni datapack
        try {
            getLogger().info("Downloading datapack...");
            URL url = new URL(DATAPACK_URL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Both limits are in milliseconds, so a connect or read stall over 10 seconds throws
            // IOException into the catch below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            try (InputStream in = connection.getInputStream()) {
                // If the stream fails partway, the catch below deletes the partial file, so a
                // later start downloads it again.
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

    private void enableDatapack() {
        getLogger().info("Enabling datapack...");
        // The quotes keep "file/" plus the dotted, hyphenated name together as one argument.
        String command = "datapack enable \"file/" + DATAPACK_FILE + "\"";

        // Spusti príkaz neskôr (na správnom vlákne servera)
        Bukkit.getScheduler().runTask(this, () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "datapack list"));
        Bukkit.getScheduler().runTask(this, () -> {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
            getLogger().info("Datapack enabled using command: " + command);
        });
    }
}
