/*
 * Checks Refined Storage 2 mode (id 12), which playInMode saves before the game starts. F moves
 * the open chest's items into the network reached through a wireless grid, held or in a Curios
 * slot. A missing grid, an unlinked grid, an empty chest and a full network each get their own
 * action-bar message.
 */
package com.example.fsweep;

import static com.example.fsweep.StandInGame.playInMode;
import static com.example.fsweep.StandInGame.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RS2NetworkBridgeTest {
    private static final int RS2_MODE = 12;

    @TempDir
    Path config;

    @Test
    void fMovesTheChestIntoTheNetworkThenThereIsNothingToStore() throws Exception {
        String out = playInMode(config, RS2_MODE, "give refinedstorage:wireless_grid", "open minecraft:stone 64", "key f", "show", "key f");

        // reply returns the second "key f", so the first one is looked up in the whole transcript.
        assertTrue(out.contains("> key f\n[action bar] [RS2] Stored 64 items (1 stacks)\n"), out);
        assertTrue(reply(out, "show").contains("rs2 network: minecraft:stone x64\n"), out);
        assertEquals("[action bar] [RS2] Nothing to store\n", reply(out, "key f"));
    }

    @Test
    void noGridOrUnboundGridIsUnavailable() throws Exception {
        String out = playInMode(config, RS2_MODE, "open minecraft:stone 64", "key f", "give refinedstorage:wireless_grid unbound", "key f");

        assertTrue(out.contains("> key f\n[action bar] [RS2] No Refined Storage 2 wireless grid found\n"), out);
        assertEquals("[action bar] [RS2] RS2 wireless grid is not linked or no network is reachable\n", reply(out, "key f"));
    }

    @Test
    void gridInCuriosSlotFillsTheNetworkThenItIsFull() throws Exception {
        // The first chest holds 64 + 64 + 40 = 168 stone in 3 stacks, and all of it fits. Of the
        // next 30 only 24 fit, so 6 stay in the chest and the network is full when the last 5
        // stone arrive.
        String out = playInMode(config, RS2_MODE, "curio refinedstorage:wireless_grid",
                "open minecraft:stone 64 minecraft:stone 64 minecraft:stone 40", "key f",
                "open minecraft:stone 30", "key f", "show", "open minecraft:stone 5", "key f");

        assertTrue(out.contains("[action bar] [RS2] Stored 168 items (3 stacks)\n"), out);
        assertTrue(out.contains("[action bar] [RS2] Stored 24 items (1 stacks)\n"), out);
        assertTrue(reply(out, "show").startsWith("chest: minecraft:stone x6\n"), out);
        assertEquals("[action bar] [RS2] Refined Storage 2 network is full\n", reply(out, "key f"));
    }
}
