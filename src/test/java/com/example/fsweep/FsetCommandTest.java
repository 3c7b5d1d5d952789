/*
 * Checks /fset, which keeps each player's custom order of store targets, by playing lines in the
 * game through StandInGame. The tests cover the usage text and listing, setting an order from
 * loose input, swapping two targets, resetting to the default order, refusing the console, and tab
 * suggestions of target ids.
 */
package com.example.fsweep;

import static com.example.fsweep.StandInGame.play;
import static com.example.fsweep.StandInGame.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FsetCommandTest {
    /**
     * The default target order puts AE2 before Refined Storage 2, unlike the mode cycle, where
     * Refined Storage 2 comes first.
     */
    private static final String DEFAULT_ORDER = "Beyond Dimensions Network -> AE2 Network -> Refined Storage 2 Network"
            + " -> Tom's Storage Network -> Sophisticated Backpack -> FXNT Backpack";

    @TempDir
    Path config;

    @Test
    void usageAndList() throws Exception {
        String out = play(config, "/fset", "/fset list");

        assertTrue(reply(out, "/fset").contains("[chat] /fset swap <a> <b> - swap two targets in your custom order\n"), out);
        String list = reply(out, "/fset list");
        assertTrue(list.contains("[chat] Mode cycle: Default -> Custom -> Beyond Dimensions -> Refined Storage 2 -> AE2"), list);
        assertTrue(list.contains("[chat] Default order:\n[chat] 1. network (Beyond Dimensions Network)\n[chat] 2. ae2 (AE2 Network)\n"), list);
        // A player who never set an order has the default order as their custom one.
        assertTrue(list.contains("[chat] Your custom order:\n[chat] 1. network (Beyond Dimensions Network)\n"), list);
        assertTrue(list.contains("[chat] Available ids: network, ae2, rs2, toms, sb, fxnt\n"), list);
    }

    @Test
    void setKeepsTheOrderInThePlayersDataAndHandlesBadInput() throws Exception {
        // The first set splits ids on a full-width comma as well as on spaces, matches FXNT
        // regardless of case and drops the repeated sb. The two later sets fail and must leave
        // that order in place.
        String out = play(config, "/fset set sb，FXNT sb", "/fset set toms nope bad", "/fset set ，", "/fset list");

        String set = reply(out, "/fset set sb，FXNT sb");
        assertTrue(set.startsWith("[chat] Duplicate ids were removed\n[chat] Custom order set: Sophisticated Backpack"
                + " -> FXNT Backpack -> Beyond Dimensions Network -> AE2 Network"), set);
        assertTrue(set.endsWith("[chat] Ids you did not list were added at the end in default order\n"), set);
        assertEquals("[chat error] Unknown target id: nope, bad\n", reply(out, "/fset set toms nope bad"));
        assertEquals("[chat error] Please give at least one target id\n", reply(out, "/fset set ，"));
        // Only the first set took effect: the sets with unknown ids or no ids left sb, fxnt and
        // network at the top.
        assertTrue(reply(out, "/fset list").contains("[chat] Your custom order:\n[chat] 1. sb (Sophisticated Backpack)\n"
                + "[chat] 2. fxnt (FXNT Backpack)\n[chat] 3. network"), out);
    }

    @Test
    void swapAndReset() throws Exception {
        // On the default order, swapping network (first) with fxnt (sixth) exchanges only those
        // two places and keeps the four between them as they were.
        String out = play(config, "/fset swap ae2 ae2", "/fset swap ae2 nope", "/fset swap network fxnt", "/fset reset");

        assertEquals("[chat error] Choose two different target ids to swap\n", reply(out, "/fset swap ae2 ae2"));
        assertEquals("[chat error] Unknown target id: nope\n", reply(out, "/fset swap ae2 nope"));
        assertEquals("[chat] Swapped. Custom order: FXNT Backpack -> AE2 Network -> Refined Storage 2 Network"
                + " -> Tom's Storage Network -> Sophisticated Backpack -> Beyond Dimensions Network\n",
                reply(out, "/fset swap network fxnt"));
        assertEquals("[chat] Custom order reset to default: " + DEFAULT_ORDER + "\n", reply(out, "/fset reset"));
    }

    @Test
    void consoleIsToldPlayersOnlyAndTabSuggestsTargetIds() throws Exception {
        String out = play(config, "console /fset set ae2", "console /fset reset", "suggest /fset swap ", "suggest /fset swap ae2 n");

        assertEquals("[console error] Only players can use this command\n", reply(out, "console /fset set ae2"));
        assertEquals("[console error] Only players can use this command\n", reply(out, "console /fset reset"));
        // Suggestions come in alphabetical order, not default order. For the second argument, the
        // prefix n leaves only network.
        assertEquals("suggestions: ae2, fxnt, network, rs2, sb, toms\n", reply(out, "suggest /fset swap "));
        assertEquals("suggestions: network\n", reply(out, "suggest /fset swap ae2 n"));
    }
}
