/*
 * Moves items from the open container's slots into external storage targets chosen by a
 * StoreActionMode and reports the result in the action bar. transferItems resolves the mode's
 * target ids through StoreTargetRegistry and calls prepare once on each target. It then offers
 * each eligible slot's stack to the available targets in order until the stack is used up, and
 * removes the total moved from the slot. The message branches tell apart no targets, all targets
 * unavailable, a failed insert (a missing network or full storage) and nothing to store; DEFAULT
 * and CUSTOM use their own combined failure keys.
 */
package com.example.fsweep.logic;

import com.example.fsweep.compat.AE2NetworkBridge;
import com.example.fsweep.compat.RS2NetworkBridge;
import com.example.fsweep.compat.TomsStorageBridge;
import com.example.fsweep.logic.target.StoreTarget;
import com.example.fsweep.logic.target.StoreTargetAvailability;
import com.example.fsweep.logic.target.StoreTargetRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class StoreLogic {
    private StoreLogic() {
    }

    /**
     * Does nothing with no menu or with the player's own inventory menu, so it runs only while a
     * separate container is open.
     */
    public static void transferItems(Player player, StoreActionMode mode) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null || menu instanceof InventoryMenu) {
            return;
        }
        if (StoreMenuGuards.shouldSkipMenu(menu)) {
            return;
        }

        // Ids the registry does not know are dropped, so an empty list means none of the mode's
        // ids are registered.
        List<StoreTarget> targets = resolveTargets(player, mode);
        if (targets.isEmpty()) {
            sendModeMessage(player, mode, "message.fsweep.no_target", ChatFormatting.YELLOW);
            return;
        }

        List<PreparedTarget> availableTargets = new ArrayList<>();
        // Keeps only the first unavailable target that has a message key, so a single-target mode
        // can say why its target is unusable.
        StoreTargetAvailability firstUnavailable = null;
        for (StoreTarget target : targets) {
            StoreTargetAvailability availability = target.prepare(player);
            if (availability.isAvailable()) {
                availableTargets.add(new PreparedTarget(target, availability));
            } else if (firstUnavailable == null && availability.unavailableMessageKey() != null) {
                firstUnavailable = availability;
            }
        }

        if (availableTargets.isEmpty()) {
            // DEFAULT and CUSTOM report one combined key, since several targets may have failed
            // for different reasons.
            if (mode == StoreActionMode.DEFAULT) {
                sendModeMessage(player, mode, "message.fsweep.default_all_failed_unavailable", ChatFormatting.RED);
                return;
            }
            if (mode == StoreActionMode.CUSTOM) {
                sendModeMessage(player, mode, "message.fsweep.custom_all_failed_unavailable", ChatFormatting.RED);
                return;
            }
            if (firstUnavailable != null) {
                ChatFormatting color = firstUnavailable.unavailableColor() == null ? ChatFormatting.YELLOW : firstUnavailable.unavailableColor();
                sendModeMessage(player, mode, firstUnavailable.unavailableMessageKey(), color);
            } else {
                sendModeMessage(player, mode, "message.fsweep.no_target", ChatFormatting.YELLOW);
            }
            return;
        }

        int movedStacks = 0;
        int movedItems = 0;
        int candidateStacks = 0;
        String firstSucceededTargetId = null;
        for (Slot slot : menu.slots) {
            // Skips the player's own inventory slots, so only container items are stored, as well
            // as empty slots and slots that refuse pickup.
            if (slot.container == player.getInventory() || !slot.hasItem() || !slot.mayPickup(player)) {
                continue;
            }

            ItemStack sourceStack = slot.getItem();
            if (!StoreMenuGuards.isTransferableContainerSlot(menu, slot, sourceStack)) {
                continue;
            }
            // Counts only stacks that passed every guard; after the loop this count decides
            // between the insert-failed messages and nothing_to_store.
            candidateStacks++;
            // Targets work on a copy; the real slot changes only after all targets have been tried
            // and the total moved is known.
            ItemStack remaining = sourceStack.copy();
            for (PreparedTarget preparedTarget : availableTargets) {
                if (remaining.isEmpty()) {
                    break;
                }

                int before = remaining.getCount();
                // A negative result means the target was skipped, and remaining stays as it was. A
                // result above the offered count is clamped to it. Example: offering 64 and
                // getting 20 back means 44 went in, and the next target is offered 20.
                int remainingCount = preparedTarget.target().insertAndGetRemaining(preparedTarget.availability(), player, remaining);
                if (remainingCount < 0) {
                    continue;
                }
                if (remainingCount > before) {
                    remainingCount = before;
                }
                // Records the first target that took anything; resolvePrefixKey uses it for the
                // success prefix.
                if (remainingCount != before && firstSucceededTargetId == null) {
                    firstSucceededTargetId = preparedTarget.target().id();
                }
                if (remainingCount == 0) {
                    remaining = ItemStack.EMPTY;
                } else if (remainingCount != before) {
                    remaining.setCount(remainingCount);
                }
            }

            // sourceStack has not been changed yet, so the difference is the total taken by all
            // targets, and slot.remove takes exactly that many.
            int moved = sourceStack.getCount() - remaining.getCount();
            if (moved > 0) {
                movedStacks++;
                movedItems += moved;
                slot.remove(moved);
                slot.setChanged();
            }
        }

        if (movedItems > 0) {
            // Syncs the changed slots to the client. The message gets the total item count and the
            // number of slots that lost items.
            menu.broadcastChanges();
            String prefixKey = resolvePrefixKey(mode, firstSucceededTargetId);
            sendMessage(player, prefixKey, "message.fsweep.stored", ChatFormatting.GREEN, movedItems, movedStacks);
            return;
        }

        // Reached only when nothing moved: with candidates present, DEFAULT and CUSTOM report an
        // insert failure, not the cause of a single target.
        if (mode == StoreActionMode.DEFAULT && candidateStacks > 0) {
            sendModeMessage(player, mode, "message.fsweep.default_all_failed_insert", ChatFormatting.RED);
            return;
        }
        if (mode == StoreActionMode.CUSTOM && candidateStacks > 0) {
            sendModeMessage(player, mode, "message.fsweep.custom_all_failed_insert", ChatFormatting.RED);
            return;
        }

        if (candidateStacks > 0) {
            // AE2, RS2 and Toms modes check again for a usable network, to tell a missing network
            // from full storage. The backpack modes fall to their full key, and BEYOND_DIMENSIONS
            // ends at nothing_to_store.
            String unavailableAfterAttempt = resolveUnavailableAfterAttempt(mode, player);
            if (unavailableAfterAttempt != null) {
                sendModeMessage(player, mode, unavailableAfterAttempt, ChatFormatting.RED);
                return;
            }
            String fullMessageKey = resolveFullMessageKey(mode);
            if (fullMessageKey != null) {
                sendModeMessage(player, mode, fullMessageKey, ChatFormatting.YELLOW);
            } else {
                sendModeMessage(player, mode, "message.fsweep.nothing_to_store", ChatFormatting.GRAY);
            }
        } else {
            sendModeMessage(player, mode, "message.fsweep.nothing_to_store", ChatFormatting.GRAY);
        }
    }

    private static List<StoreTarget> resolveTargets(Player player, StoreActionMode mode) {
        List<StoreTarget> result = new ArrayList<>();
        // CUSTOM uses the player's saved order, which lists every registered id; the other modes
        // use their fixed lists.
        List<String> targetOrder = mode == StoreActionMode.CUSTOM ? CustomOrderManager.getCustomOrder(player) : mode.targetIds();
        for (String targetId : targetOrder) {
            StoreTarget target = StoreTargetRegistry.getTarget(targetId);
            if (target != null) {
                result.add(target);
            }
        }
        return result;
    }

    private static void sendModeMessage(Player player, StoreActionMode mode, String messageKey, ChatFormatting color, Object... args) {
        sendMessage(player, mode.prefixKey(), messageKey, color, args);
    }

    /**
     * Builds an aqua prefix, a space, then the message in the given color. A server player gets an
     * action-bar packet; otherwise displayClientMessage with true shows it as an overlay.
     */
    private static void sendMessage(Player player, String prefixKey, String messageKey, ChatFormatting color, Object... args) {
        Component prefix = Component.translatable(prefixKey).withStyle(ChatFormatting.AQUA);
        Component message = Component.translatable(messageKey, args).withStyle(color);
        Component fullMessage = prefix.copy().append(" ").append(message);
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.connection.send(new ClientboundSetActionBarTextPacket(fullMessage));
        } else {
            player.displayClientMessage(fullMessage, true);
        }
    }

    private static String resolveUnavailableAfterAttempt(StoreActionMode mode, Player player) {
        return switch (mode) {
            case AE2 -> AE2NetworkBridge.hasAnyUsableNetwork(player) ? null : "message.fsweep.no_ae2_network";
            case RS2 -> RS2NetworkBridge.hasAnyUsableNetwork(player) ? null : "message.fsweep.no_rs2_network";
            case TOMS_STORAGE -> TomsStorageBridge.hasAnyUsableNetwork(player) ? null : "message.fsweep.no_toms_network";
            default -> null;
        };
    }

    /**
     * In DEFAULT and CUSTOM the prefix names the first target that took items; e.g. CUSTOM whose
     * first success is "ae2" gets the AE2 prefix. Single-target modes, no success, or an unmatched
     * id keep the mode's own prefix.
     */
    private static String resolvePrefixKey(StoreActionMode mode, String succeededTargetId) {
        if (mode != StoreActionMode.DEFAULT && mode != StoreActionMode.CUSTOM) {
            return mode.prefixKey();
        }
        if (succeededTargetId == null) {
            return mode.prefixKey();
        }
        return switch (succeededTargetId) {
            case "network" -> "message.fsweep.prefix.beyond";
            case "rs2" -> "message.fsweep.prefix.rs2";
            case "ae2" -> "message.fsweep.prefix.ae2";
            case "toms" -> "message.fsweep.prefix.toms";
            case "sb" -> "message.fsweep.prefix.sb";
            case "fxnt" -> "message.fsweep.prefix.fxnt";
            default -> mode.prefixKey();
        };
    }

    /**
     * Gives a storage-full key for each single-target mode except BEYOND_DIMENSIONS, and null for
     * that mode, DEFAULT and CUSTOM.
     */
    private static String resolveFullMessageKey(StoreActionMode mode) {
        return switch (mode) {
            case AE2 -> "message.fsweep.ae2_full";
            case RS2 -> "message.fsweep.rs2_full";
            case TOMS_STORAGE -> "message.fsweep.toms_full";
            case SOPHISTICATED_BACKPACK -> "message.fsweep.sb_full";
            case CREATE_BACKPACK -> "message.fsweep.fxnt_full";
            default -> null;
        };
    }

    /**
     * Keeps each target with the availability its prepare call returned, so the same object goes
     * back to insertAndGetRemaining for every slot.
     */
    private record PreparedTarget(StoreTarget target, StoreTargetAvailability availability) {
    }
}
