/*
 * Checks /fmode, the server's list of enabled store modes, by playing lines in a fresh game
 * through StandInGame.play and cutting out one line's output with reply. Players may list the
 * modes, but only operators or the console may change them. Each change is saved to
 * fsweep-server.properties and sent to the client at login, and the client's right-click cycle
 * then skips disabled modes.
 */
package com.example.fsweep;

import static com.example.fsweep.StandInGame.play;
import static com.example.fsweep.StandInGame.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FmodeCommandTest {
    /**
     * A sender who may not run a subcommand gets the same error as for an unknown command, so all
     * three refusals below compare against this one text.
     */
    private static final String REFUSED = "[chat error] Unknown or incomplete command, see below for error\n";

    @TempDir
    Path config;

    @Test
    void everyoneListsButOnlyOperatorsChange() throws Exception {
        // Every line before "op" is played as a plain player, who is offered only list. The last
        // suggestion comes after "op", and there the prefix c leaves custom, the one mode id that
        // starts with c.
        String out = play(config, "/fmode list", "/fmode disable ae2", "/fmode enable ae2", "/fmode reset",
                "suggest /fmode ", "op", "suggest /fmode enable c");

        assertTrue(reply(out, "/fmode list").contains("[chat] Mode ids: default, custom, network, rs2, ae2, toms, sb, fxnt\n"), out);
        assertEquals(REFUSED, reply(out, "/fmode disable ae2"));
        assertEquals(REFUSED, reply(out, "/fmode enable ae2"));
        assertEquals(REFUSED, reply(out, "/fmode reset"));
        assertEquals("suggestions: list\n", reply(out, "suggest /fmode "));
        assertEquals("suggestions: custom\n", reply(out, "suggest /fmode enable c"));
    }

    @Test
    void consoleDisablesSavesAndClientsCycleOnlyEnabledModes() throws Exception {
        // The first right-click moves the client from Default to Custom. The console then disables
        // Beyond Dimensions (id network) and Custom, and the chest is reopened to see where the
        // client landed.
        String out = play(config, "open minecraft:stone 1", "click right", "console /fmode disable network",
                "console /fmode disable custom", "open minecraft:stone 2", "click right");

        assertEquals("[console] Disabled mode: Beyond Dimensions\n[console] Enabled modes: Default -> Custom -> "
                + "Refined Storage 2 -> AE2 -> Tom's Storage -> Sophisticated Backpack -> FXNT Backpack\n",
                reply(out, "console /fmode disable network"));
        // the client was in CUSTOM, which is now disabled: it moves into the enabled modes
        assertTrue(reply(out, "open minecraft:stone 2").contains("Store: Default"), out);
        // From Default the next click skips the disabled Custom and Beyond Dimensions and lands on
        // Refined Storage 2.
        assertTrue(reply(out, "click right").startsWith("[action bar] Store mode: Refined Storage 2\n"), out);
        assertTrue(Files.readString(config.resolve("fsweep-server.properties"))
                .contains("enabled_modes=default,rs2,ae2,toms,sb,fxnt"), out);
    }

    @Test
    void unknownModeNoChangeLastModeEnableAndReset() throws Exception {
        // The eight disables run in cycle order, so after seven of them FXNT Backpack is the only
        // enabled mode and the last disable must fail.
        String out = play(config, "console /fmode enable nope", "console /fmode enable ae2",
                "console /fmode disable default", "console /fmode disable custom", "console /fmode disable network",
                "console /fmode disable rs2", "console /fmode disable ae2", "console /fmode disable toms",
                "console /fmode disable sb", "console /fmode disable fxnt", "console /fmode enable custom", "console /fmode reset");

        assertEquals("[console error] Unknown mode id\n", reply(out, "console /fmode enable nope"));
        assertEquals("[console error] AE2 is already enabled\n", reply(out, "console /fmode enable ae2"));
        assertEquals("[console error] FXNT Backpack is already disabled or is the last enabled mode\n",
                reply(out, "console /fmode disable fxnt"));
        assertEquals("[console] Enabled mode: Custom\n[console] Enabled modes: Custom -> FXNT Backpack\n",
                reply(out, "console /fmode enable custom"));
        assertTrue(reply(out, "console /fmode reset").startsWith("[console] All store modes are enabled again\n"), out);
        assertTrue(Files.readString(config.resolve("fsweep-server.properties"))
                .contains("enabled_modes=default,custom,network,rs2,ae2,toms,sb,fxnt"), out);
    }

    @Test
    void savedModesAreSentToTheClientAtLogin() throws Exception {
        // The saved list mixes a space separator, upper case and an unknown id; the test expects
        // sb and ae2 to be enabled and nope to be dropped.
        Files.writeString(config.resolve("fsweep-server.properties"), "enabled_modes=sb, AE2 nope\n");

        String out = play(config, "open minecraft:stone 1", "click right", "click right");

        // The client's mode moves to AE2, which comes before Sophisticated Backpack in the cycle
        // order shown by /fmode list.
        assertTrue(reply(out, "open minecraft:stone 1").contains("Store: AE2"), out);
        // reply finds only the last "click right", so the first one is looked up in the whole
        // transcript.
        assertTrue(out.contains("> click right\n[action bar] Store mode: Sophisticated Backpack\n"), out);
        // With just two modes enabled, the second click wraps back to AE2.
        assertTrue(reply(out, "click right").startsWith("[action bar] Store mode: AE2\n"), out);
    }
}
