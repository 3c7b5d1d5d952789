/*
 * Starts the game with no lines, so only its start-up output is read. It checks that loading
 * registered the two payloads, the F key mapping and both commands, and that the login sync of
 * enabled modes made the client write its store mode to fsweep.properties.
 */
package com.example.fsweep;

import static com.example.fsweep.StandInGame.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadTest {
    @TempDir
    Path config;

    @Test
    void loadingRegistersPayloadsCommandsKeyAndLoginSync() throws Exception {
        String out = play(config);

        assertTrue(out.contains("payload fsweep:store_all to server\npayload fsweep:enabled_modes to client\n"), out);
        assertTrue(out.contains("key mapping key.fsweep.store_all = F\n"), out);
        assertTrue(out.contains("commands /fmode, /fset\n"), out);
        // the login sync reached the client, which saved its mode normalized into the enabled modes
        Properties client = new Properties();
        client.load(Files.newBufferedReader(config.resolve("fsweep.properties")));
        assertEquals("10", client.getProperty("store_mode"));
    }
}
