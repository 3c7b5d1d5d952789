/*
 * Checks where the store request puts a chest's items in each mode. Each single-target mode stores
 * into its own target or says why it cannot. Default falls through unavailable targets, Custom
 * follows the player's /fset order, and a full target keeps the items out. A furnace is left alone
 * both in play and when StoreLogic is called directly.
 */
package com.example.fsweep;

import static com.example.fsweep.StandInGame.play;
import static com.example.fsweep.StandInGame.playInMode;
import static com.example.fsweep.StandInGame.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.fsweep.logic.StoreActionMode;
import com.example.fsweep.logic.StoreLogic;
import com.wintercogs.beyonddimensions.api.dimensionnet.DimensionsNet;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StoreTargetsTest {
    /**
     * 64 stone plus 10 dirt, which is the 74 items in 2 stacks that each successful store reports.
     */
    private static final String CHEST = "open minecraft:stone 64 minecraft:dirt 10";

    @TempDir
    Path config;

    /**
     * Saves the mode id, plays the setup line that provides the target, opens CHEST and presses F.
     * It then requires an empty chest with both stacks listed under the target's label, and
     * returns the F reply.
     */
    private String storeInMode(int modeId, String setup, String storage) throws Exception {
        String out = playInMode(config, modeId, setup, CHEST, "key f", "show");
        String show = reply(out, "show");
        assertTrue(show.startsWith("chest: empty\n"), out);
        assertTrue(show.contains(storage + "minecraft:stone x64, minecraft:dirt x10\n"), out);
        return reply(out, "key f");
    }

    @Test
    void beyondDimensionsNet() throws Exception {
        assertEquals("[action bar] [Beyond] Stored 74 items (2 stacks)\n", storeInMode(11, "join beyond", "beyond net: "));
    }

    @Test
    void ae2WirelessTerminal() throws Exception {
        assertEquals("[action bar] [AE2] Stored 74 items (2 stacks)\n", storeInMode(13, "give ae2:wireless_terminal", "ae2 network: "));
    }

    @Test
    void tomsTerminalInACuriosSlot() throws Exception {
        assertEquals("[action bar] [Tom's] Stored 74 items (2 stacks)\n",
                storeInMode(17, "curio toms_storage:adv_wireless_terminal", "toms terminal: "));
    }

    @Test
    void sophisticatedBackpackWorn() throws Exception {
        assertEquals("[action bar] [Backpack] Stored 74 items (2 stacks)\n",
                storeInMode(14, "wear sophisticatedbackpacks:backpack", "sophisticatedbackpacks:backpack holds: "));
    }

    @Test
    void fxntBackpack() throws Exception {
        assertEquals("[action bar] [FXNT] Stored 74 items (2 stacks)\n",
                storeInMode(15, "give fxntstorage:backpack", "fxntstorage:backpack holds: "));
    }

    @Test
    void singleModesSayWhyTheirTargetIsUnavailable() throws Exception {
        // From Default, two clicks reach Beyond Dimensions before the first F. Two more reach
        // Refined Storage 2 and then AE2 before the second F, and one more reaches Tom's Storage
        // before the third.
        String out = play(config, "give toms_storage:adv_wireless_terminal unbound", CHEST, "click right", "click right", "key f",
                "click right", "click right", "key f", "click right", "key f");

        assertTrue(out.contains("[action bar] [Beyond] You are not in a Beyond Dimensions network\n"), out);
        assertTrue(out.contains("[action bar] [AE2] No AE2 wireless terminal found\n"), out);
        assertTrue(out.contains("[action bar] [Tom's] Tom's Storage terminal is not linked or no network is reachable\n"), out);
    }

    @Test
    void defaultFallsThroughUnavailableTargets() throws Exception {
        // Default tries network, ae2, rs2 and toms before sb. No net is joined, the AE2 terminal
        // is unbound and the others are absent, so the backpack takes the items.
        String out = play(config, "give ae2:wireless_terminal unbound", "give sophisticatedbackpacks:backpack", CHEST, "key f");

        assertEquals("[action bar] [Backpack] Stored 74 items (2 stacks)\n", reply(out, "key f"));
    }

    @Test
    void defaultAndCustomWhenAllAvailableTargetsAreFull() throws Exception {
        // The three stacks of stone are meant to fill the Beyond net. The next chest then meets a
        // full net, in Default and, after one click, in Custom.
        String out = play(config, "join beyond", "open minecraft:stone 64 minecraft:stone 64 minecraft:stone 64", "key f",
                CHEST, "key f", "click right", "key f", "show");

        // contains is used here because reply returns only the later F, pressed in Custom mode.
        assertTrue(out.contains("[action bar] [Default] Default mode: no target could take the items\n"), out);
        assertTrue(reply(out, "key f").startsWith("[action bar] [Custom] Custom mode: no target could take the items\n"), out);
        assertTrue(reply(out, "show").startsWith("chest: minecraft:stone x64, minecraft:dirt x10\n"), out);
    }

    @Test
    void customFollowsThePlayersOrder() throws Exception {
        // Custom with no targets fails first. With both backpacks given, an order starting with
        // fxnt sends the chest there, and after the swap puts sb first the new chest goes to the
        // backpack.
        String out = playInMode(config, 16, CHEST, "key f", "give fxntstorage:backpack", "give sophisticatedbackpacks:backpack",
                "/fset set fxnt", "key f", "/fset swap fxnt sb", CHEST, "key f");

        assertTrue(out.contains("[action bar] [Custom] Custom mode: no target is available\n"), out);
        assertTrue(out.contains("[action bar] [FXNT] Stored 74 items (2 stacks)\n"), out);
        assertEquals("[action bar] [Backpack] Stored 74 items (2 stacks)\n", reply(out, "key f"));
    }

    @Test
    void fullNetworkSaysFullAndKeepsTheItems() throws Exception {
        // Three full stacks of stone fill the AE2 network, so the next chest is refused and keeps
        // all of its items.
        String out = playInMode(config, 13, "give ae2:wireless_terminal",
                "open minecraft:stone 64 minecraft:stone 64 minecraft:stone 64", "key f", CHEST, "key f", "show");

        assertEquals("[action bar] [AE2] AE2 network is full\n", reply(out, "key f"));
        assertTrue(reply(out, "show").startsWith("chest: minecraft:stone x64, minecraft:dirt x10\n"), out);
    }

    @Test
    void furnaceIsLeftUntouched() throws Exception {
        String out = play(config, "give ae2:wireless_terminal", "furnace minecraft:iron_ore 5", "key f", "click left", "show");

        assertEquals("[screen] FurnaceScreen: minecraft:iron_ore x5\n", reply(out, "furnace minecraft:iron_ore 5"));
        // F on a furnace screen prints nothing, even with a linked AE2 terminal that could take
        // the ore.
        assertEquals("", reply(out, "key f"));
        assertTrue(reply(out, "show").startsWith("chest: minecraft:iron_ore x5\n"), out);
    }

    @Test
    void serverLeavesFurnaceMenusUntouchedEvenWhenAsked() {
        ServerPlayer player = new ServerPlayer(new ServerLevel());
        // Joining a Beyond net makes BEYOND_DIMENSIONS available, so only the furnace menu can
        // keep the ore from being moved.
        new DimensionsNet().addMember(player);
        SimpleContainer furnace = new SimpleContainer(3);
        furnace.setItem(0, new ItemStack(new Item("minecraft:iron_ore", 64), 5));
        player.containerMenu = new FurnaceMenu(player.getInventory(), furnace);

        StoreLogic.transferItems(player, StoreActionMode.BEYOND_DIMENSIONS);

        assertEquals(5, furnace.getItem(0).getCount());
    }
}
