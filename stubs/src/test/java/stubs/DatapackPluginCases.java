package stubs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpsServer;

// The cases each plug-in's test runs on its own module's classes and plugin.yml: the subclass
// names the path that its URL asks for and the file name it saves the pack under.
public abstract class DatapackPluginCases {
    @TempDir
    static Path served;
    static HttpsServer host;
    @TempDir
    Path folder;
    private final Path source;
    private final String file;

    protected DatapackPluginCases(String urlPath, String file) {
        source = served.resolve(urlPath);
        this.file = file;
    }

    @BeforeAll
    static void startHost() throws Exception {
        host = StandInDownloadHost.start(served);
    }

    @AfterAll
    static void stopHost() {
        host.stop(0);
    }

    private StandInServer start(Path in) throws Exception {
        return StandInServer.start(in.toFile(), Path.of("target/classes").toUri().toURL());
    }

    @Test
    void downloadsAndEnablesOnFirstStartOnly() throws Exception {
        Files.createDirectories(source.getParent());
        Files.write(source, new byte[] {80, 75, 1});
        assertEquals(List.of("datapack list", "datapack enable \"file/" + file + "\""), start(folder).commands);
        Path pack = folder.resolve("world/datapacks").resolve(file);
        assertArrayEquals(new byte[] {80, 75, 1}, Files.readAllBytes(pack));

        Files.write(source, new byte[] {80, 75, 2});
        StandInServer again = start(folder);
        assertTrue(again.lines.contains("INFO: Datapack already exists. Skipping download."));
        assertEquals(List.of(), again.commands);
        assertArrayEquals(new byte[] {80, 75, 1}, Files.readAllBytes(pack));
    }

    @Test
    void failsWithoutCommands() throws Exception {
        Files.deleteIfExists(source);
        StandInServer missing = start(folder);
        assertTrue(missing.lines.stream().anyMatch(l -> l.startsWith("SEVERE: Failed to download datapack")));
        assertFalse(Files.exists(folder.resolve("world/datapacks").resolve(file)));
        assertEquals(List.of(), missing.commands);

        // A reply whose connection drops after two bytes must leave no partial zip behind.
        String path = "/" + served.relativize(source);
        host.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[] {80, 75});
            exchange.getResponseBody().flush();
            throw new IOException("connection dropped");
        });
        StandInServer dropped = start(folder);
        host.removeContext(path);
        assertTrue(dropped.lines.stream().anyMatch(l -> l.startsWith("SEVERE: Failed to download datapack")));
        assertFalse(Files.exists(folder.resolve("world/datapacks").resolve(file)));
        assertEquals(List.of(), dropped.commands);

        StandInServer blocked = start(Files.createFile(folder.resolve("file")));
        assertTrue(blocked.lines.contains("SEVERE: Failed to create datapacks folder."));
        assertEquals(List.of(), blocked.commands);
    }
}
