/*
 * Checks that the client's store mode survives a restart. A right-click on the store button
 * advances the mode and writes it to fsweep.properties, and a legacy fsweep-client.properties is
 * read at start and copied there.
 */
package com.example.fsweep;

import static com.example.fsweep.StandInGame.play;
import static com.example.fsweep.StandInGame.reply;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModeSwitchTest {
    @TempDir
    Path config;

    @Test
    void rightClickSwitchesModeAndItIsSavedForTheNextStart() throws Exception {
        String out = play(config, "open minecraft:stone 1", "click right");

        // From Default one right-click gives Custom, which is saved as 16, and the button text
        // changes at once.
        assertTrue(reply(out, "click right").startsWith("[action bar] Store mode: Custom\n  [button 96x18] Store: Custom |"), out);
        assertTrue(Files.readString(config.resolve("fsweep.properties")).contains("store_mode=16"));
        // A second play in the same config folder is the next start, so it must read the saved
        // mode back.
        assertTrue(play(config, "open minecraft:stone 1").contains("Store: Custom"));
    }

    @Test
    void legacyClientConfigIsReadAtStart() throws Exception {
        Files.writeString(config.resolve("fsweep-client.properties"), "store_mode=13\n");

        assertTrue(play(config, "open minecraft:stone 1").contains("Store: AE2"));
        assertTrue(Files.readString(config.resolve("fsweep.properties")).contains("store_mode=13"));
    }
}
