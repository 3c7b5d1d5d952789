/*
 * Checks the store button and the F key on the client. A container screen gets a button naming the
 * current mode, and F and a left click both send the store request. The player's own inventory
 * screen gets neither, and F typed into a focused text box is only typed.
 */
package com.example.fsweep;

import static com.example.fsweep.StandInGame.play;
import static com.example.fsweep.StandInGame.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StoreButtonTest {
    @TempDir
    Path config;

    @Test
    void containerScreenGetsButtonNamingTheMode() throws Exception {
        String out = play(config, "open minecraft:stone 64");

        assertTrue(reply(out, "open minecraft:stone 64").contains(
                "  [button 96x18] Store: Default | tooltip: Default mode: moves the container's items"), out);
    }

    @Test
    void fKeyAndLeftClickSendTheStoreRequest() throws Exception {
        String out = play(config, "open minecraft:stone 64", "key f", "click left", "show");

        // In Default mode with no target at all, the request fails and the chest keeps its 64
        // stone.
        assertEquals("[action bar] [Default] Default mode: no target is available\n", reply(out, "key f"));
        assertTrue(reply(out, "click left").startsWith("[action bar] [Default] Default mode: no target is available\n"), out);
        assertTrue(reply(out, "show").startsWith("chest: minecraft:stone x64\n"), out);
    }

    @Test
    void playerInventoryScreenHasNoButtonAndNoStore() throws Exception {
        // An AE2 terminal is given so that a target exists; its network staying empty shows that
        // nothing was stored from the inventory screen.
        String out = play(config, "give ae2:wireless_terminal", "inventory", "key f", "click left", "show");

        assertEquals("[screen] InventoryScreen: empty\n", reply(out, "inventory"));
        // An empty reply means F printed nothing at all.
        assertEquals("", reply(out, "key f"));
        assertEquals("no button on this screen\n", reply(out, "click left"));
        assertTrue(reply(out, "show").contains("ae2 network: empty\n"), out);
    }

    @Test
    void fTypedIntoFocusedTextBoxOnlyTypes() throws Exception {
        String out = play(config, "open minecraft:stone 64", "textbox", "key f", "key g");

        assertTrue(reply(out, "key f").contains("[text box] f (focused)"), out);
        assertFalse(reply(out, "key f").contains("[action bar]"), out);
        assertTrue(reply(out, "key g").contains("[text box] fg (focused)"), out);
    }
}
