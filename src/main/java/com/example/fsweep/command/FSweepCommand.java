/*
 * Registers two Brigadier command trees: /fset lets a player view and edit their own order of
 * storage targets, and /fmode shows the server's store action modes and lets permission-level-2
 * sources enable, disable or reset them. Handlers read and write state through CustomOrderManager
 * and ServerModeConfig, then report the result as translatable chat components built by shared
 * helper methods. The per-player handlers first resolve the calling ServerPlayer and return 0 when
 * the source is not a player. Every successful mode change is followed by a push to each online
 * player through ModeSyncService.
 */
package com.example.fsweep.command;

import com.example.fsweep.config.ServerModeConfig;
import com.example.fsweep.logic.CustomOrderManager;
import com.example.fsweep.logic.StoreActionMode;
import com.example.fsweep.logic.StoreModeResolver;
import com.example.fsweep.logic.target.StoreTargetRegistry;
import com.example.fsweep.network.ModeSyncService;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Holds only static handlers and helpers; the private constructor keeps it from being
 * instantiated.
 */
public final class FSweepCommand {
    private FSweepCommand() {
    }

    /**
     * Handler for the command registration event; it delegates so that register can also be called
     * directly with any dispatcher.
     */
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    /**
     * Bare /fset prints usage, and none of its branches require a permission level. The set branch
     * uses greedyString, so the whole rest of the input, spaces and commas included, becomes one
     * order argument; this is why it must stay the last argument. The swap branch takes two single
     * words and offers target ids as suggestions.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("fset")
                        .executes(FSweepCommand::sendUsage)
                        .then(Commands.literal("list")
                                .executes(FSweepCommand::listModeInfo))
                        .then(Commands.literal("set")
                                .then(Commands.argument("order", StringArgumentType.greedyString())
                                        .executes(FSweepCommand::setCustomOrder)))
                        .then(Commands.literal("swap")
                                .then(Commands.argument("first", StringArgumentType.word())
                                        .suggests(FSweepCommand::suggestTargets)
                                        .then(Commands.argument("second", StringArgumentType.word())
                                                .suggests(FSweepCommand::suggestTargets)
                                                .executes(FSweepCommand::swapCustomOrder))))
                        .then(Commands.literal("reset")
                                .executes(FSweepCommand::resetCustomOrder))
        );

        // Bare /fmode and /fmode list are open to any source, while enable, disable and reset are
        // hidden from and refused to sources below permission level 2.
        dispatcher.register(
                Commands.literal("fmode")
                        .executes(FSweepCommand::listEnabledModes)
                        .then(Commands.literal("list")
                                .executes(FSweepCommand::listEnabledModes))
                        .then(Commands.literal("enable")
                                .requires(source -> source.hasPermission(2))
                                .then(Commands.argument("mode", StringArgumentType.word())
                                        .suggests(FSweepCommand::suggestModes)
                                        .executes(FSweepCommand::enableMode)))
                        .then(Commands.literal("disable")
                                .requires(source -> source.hasPermission(2))
                                .then(Commands.argument("mode", StringArgumentType.word())
                                        .suggests(FSweepCommand::suggestModes)
                                        .executes(FSweepCommand::disableMode)))
                        .then(Commands.literal("reset")
                                .requires(source -> source.hasPermission(2))
                                .executes(FSweepCommand::resetModes))
        );
    }

    /**
     * Works for any source, console included, since it needs no player; it returns 1 as the
     * success count.
     */
    private static int sendUsage(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        source.sendSuccess(() -> Component.translatable("command.fsweep.usage"), false);
        source.sendSuccess(() -> Component.translatable("command.fsweep.usage.list"), false);
        source.sendSuccess(() -> Component.translatable("command.fsweep.usage.set"), false);
        source.sendSuccess(() -> Component.translatable("command.fsweep.usage.swap"), false);
        source.sendSuccess(() -> Component.translatable("command.fsweep.usage.reset"), false);
        return 1;
    }

    /**
     * Shows the enabled mode cycle, the fixed default target order, this player's custom order and
     * the ids the registry accepts, in that order. Each entry line is sent as its own chat
     * message.
     */
    private static int listModeInfo(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = requirePlayer(source);
        if (player == null) {
            return 0;
        }

        List<String> defaultOrder = StoreActionMode.fixedDefaultTargetIds();
        List<String> customOrder = CustomOrderManager.getCustomOrder(player);
        List<StoreActionMode> visibleModes = ServerModeConfig.getEnabledModes();

        source.sendSuccess(() -> Component.translatable("command.fsweep.list.header"), false);
        source.sendSuccess(() -> Component.translatable("command.fsweep.list.cycle", buildModeCycleComponent(visibleModes)), false);
        source.sendSuccess(() -> Component.translatable("command.fsweep.list.default_order"), false);
        sendOrderEntries(source, defaultOrder);
        source.sendSuccess(() -> Component.translatable("command.fsweep.list.custom_order"), false);
        sendOrderEntries(source, customOrder);

        String availableIds = String.join(", ", StoreTargetRegistry.getTargetIds());
        source.sendSuccess(() -> Component.translatable("command.fsweep.list.hint", availableIds), false);
        source.sendSuccess(() -> Component.translatable("command.fsweep.list.priority_hint"), false);
        return 1;
    }

    /**
     * Checks run in a fixed order: parse, reject an empty result, reject unknown ids, then drop
     * duplicates. For example, "ae2, rs2 ae2" parses to [ae2, rs2, ae2], passes the unknown check,
     * dedupes to [ae2, rs2] and triggers the deduped notice before saving.
     */
    private static int setCustomOrder(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = requirePlayer(source);
        if (player == null) {
            return 0;
        }

        String raw = StringArgumentType.getString(context, "order");
        List<String> parsed = parseTargetOrder(raw);
        if (parsed.isEmpty()) {
            source.sendFailure(Component.translatable("command.fsweep.set.empty"));
            return 0;
        }

        List<String> available = StoreTargetRegistry.getTargetIds();
        List<String> unknownIds = findUnknownIds(parsed, available);
        // Every unknown id is listed in one failure, so the player can correct all of them at
        // once; nothing is saved in that case.
        if (!unknownIds.isEmpty()) {
            source.sendFailure(Component.translatable("command.fsweep.set.unknown", String.join(", ", unknownIds)));
            return 0;
        }

        List<String> deduped = dedupeOrder(parsed);
        if (deduped.size() != parsed.size()) {
            source.sendSuccess(() -> Component.translatable("command.fsweep.set.deduped"), false);
        }

        CustomOrderManager.setCustomOrder(player, deduped);
        // The confirmation shows the order read back from the manager after saving, not the local
        // deduped list, so it reflects whatever the manager actually stored.
        source.sendSuccess(() -> Component.translatable(
                "command.fsweep.set.success",
                buildOrderComponent(CustomOrderManager.getCustomOrder(player))
        ), false);
        // Because deduped holds only known, distinct ids, a smaller size means some registry ids
        // were left out. For example, giving 2 ids when 6 are registered shows the auto-append
        // notice.
        if (deduped.size() < available.size()) {
            source.sendSuccess(() -> Component.translatable("command.fsweep.set.auto_append"), false);
        }
        return 1;
    }

    /**
     * Lowercasing both names makes the lookup case-insensitive against the stored ids. Two equal
     * names are rejected before any lookup.
     */
    private static int swapCustomOrder(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = requirePlayer(source);
        if (player == null) {
            return 0;
        }

        String first = StringArgumentType.getString(context, "first").toLowerCase(Locale.ROOT);
        String second = StringArgumentType.getString(context, "second").toLowerCase(Locale.ROOT);
        if (first.equals(second)) {
            source.sendFailure(Component.translatable("command.fsweep.swap.same"));
            return 0;
        }

        // The current order is copied into an ArrayList so that Collections.swap has a list it can
        // modify, whatever list type getCustomOrder returns.
        List<String> currentOrder = new ArrayList<>(CustomOrderManager.getCustomOrder(player));
        int firstIndex = currentOrder.indexOf(first);
        int secondIndex = currentOrder.indexOf(second);
        // When both names are missing, only the first one is reported, using the same unknown-id
        // message as /fset set.
        if (firstIndex < 0 || secondIndex < 0) {
            source.sendFailure(Component.translatable("command.fsweep.set.unknown", firstIndex < 0 ? first : second));
            return 0;
        }

        Collections.swap(currentOrder, firstIndex, secondIndex);
        CustomOrderManager.setCustomOrder(player, currentOrder);
        source.sendSuccess(() -> Component.translatable(
                "command.fsweep.swap.success",
                buildOrderComponent(CustomOrderManager.getCustomOrder(player))
        ), false);
        return 1;
    }

    /**
     * The confirmation reads the order back after the reset, so it shows the order the manager now
     * holds for this player.
     */
    private static int resetCustomOrder(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = requirePlayer(context.getSource());
        if (player == null) {
            return 0;
        }

        CustomOrderManager.resetCustomOrder(player);
        context.getSource().sendSuccess(() -> Component.translatable(
                "command.fsweep.reset.success",
                buildOrderComponent(CustomOrderManager.getCustomOrder(player))
        ), false);
        return 1;
    }

    /**
     * Needs no player and no permission. It shows the enabled modes twice: once as translated
     * names in cycle order and once as the raw config ids that enable and disable accept.
     */
    private static int listEnabledModes(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        List<StoreActionMode> enabledModes = ServerModeConfig.getEnabledModes();
        source.sendSuccess(() -> Component.translatable("command.fmode.list.header"), false);
        source.sendSuccess(() -> Component.translatable("command.fmode.list.enabled", buildModeCycleComponent(enabledModes)), false);
        source.sendSuccess(() -> Component.translatable("command.fmode.list.ids", buildModeIdComponent(enabledModes)), false);
        source.sendSuccess(() -> Component.translatable("command.fmode.list.hint"), false);
        return 1;
    }

    /**
     * A null mode means the id did not match. A false return from enableMode is treated as "no
     * change" and reported as a failure, with no sync sent. On success, the true flag on
     * sendSuccess also broadcasts the message to other operators and the server log.
     */
    private static int enableMode(CommandContext<CommandSourceStack> context) {
        StoreActionMode mode = parseMode(context, "mode");
        if (mode == null) {
            context.getSource().sendFailure(Component.translatable("command.fmode.mode.unknown"));
            return 0;
        }

        if (!ServerModeConfig.enableMode(mode)) {
            context.getSource().sendFailure(Component.translatable("command.fmode.enable.no_change", Component.translatable(mode.modeNameKey())));
            return 0;
        }

        // Clients are synced before the messages are sent, so every online player receives the new
        // mode list even if the reply to this source fails.
        syncAllPlayers(context.getSource());
        context.getSource().sendSuccess(() -> Component.translatable("command.fmode.enable.success", Component.translatable(mode.modeNameKey())), true);
        context.getSource().sendSuccess(() -> Component.translatable(
                "command.fmode.list.enabled",
                buildModeCycleComponent(ServerModeConfig.getEnabledModes())
        ), false);
        return 1;
    }

    /**
     * Mirrors enableMode: an unknown id or a false return from disableMode stops the command
     * before any sync.
     */
    private static int disableMode(CommandContext<CommandSourceStack> context) {
        StoreActionMode mode = parseMode(context, "mode");
        if (mode == null) {
            context.getSource().sendFailure(Component.translatable("command.fmode.mode.unknown"));
            return 0;
        }

        if (!ServerModeConfig.disableMode(mode)) {
            context.getSource().sendFailure(Component.translatable("command.fmode.disable.no_change", Component.translatable(mode.modeNameKey())));
            return 0;
        }

        syncAllPlayers(context.getSource());
        context.getSource().sendSuccess(() -> Component.translatable("command.fmode.disable.success", Component.translatable(mode.modeNameKey())), true);
        context.getSource().sendSuccess(() -> Component.translatable(
                "command.fmode.list.enabled",
                buildModeCycleComponent(ServerModeConfig.getEnabledModes())
        ), false);
        return 1;
    }

    /**
     * Unlike enable and disable, reset has no no-change check. It always syncs all players and
     * always reports success.
     */
    private static int resetModes(CommandContext<CommandSourceStack> context) {
        ServerModeConfig.reset();
        syncAllPlayers(context.getSource());
        context.getSource().sendSuccess(() -> Component.translatable("command.fmode.reset.success"), true);
        context.getSource().sendSuccess(() -> Component.translatable(
                "command.fmode.list.enabled",
                buildModeCycleComponent(ServerModeConfig.getEnabledModes())
        ), false);
        return 1;
    }

    /**
     * Sends the player-only failure itself and returns null, so callers only need to return 0 on
     * null.
     */
    private static ServerPlayer requirePlayer(CommandSourceStack source) {
        if (source.getEntity() instanceof ServerPlayer player) {
            return player;
        }

        source.sendFailure(Component.translatable("command.fsweep.player_only"));
        return null;
    }

    /**
     * Numbers entries from 1 for display. Each line component is built before the lambda, so every
     * supplier captures its own entry. An empty order sends nothing, which leaves the section
     * header on its own.
     */
    private static void sendOrderEntries(CommandSourceStack source, List<String> order) {
        for (int i = 0; i < order.size(); i++) {
            int index = i + 1;
            String targetId = order.get(i);
            Component line = Component.translatable(
                    "command.fsweep.list.order_entry",
                    index,
                    targetId,
                    Component.translatable(targetNameKey(targetId))
            );
            source.sendSuccess(() -> line, false);
        }
    }

    /**
     * Joins translated mode names with gray arrows and colours each name aqua; for example, three
     * modes render as "A -> B -> C". An empty list yields an empty component.
     */
    private static Component buildModeCycleComponent(List<StoreActionMode> modes) {
        MutableComponent cycle = Component.empty();
        for (int i = 0; i < modes.size(); i++) {
            if (i > 0) {
                cycle.append(Component.literal(" -> ").withStyle(ChatFormatting.GRAY));
            }
            cycle.append(Component.translatable(modes.get(i).modeNameKey()).withStyle(ChatFormatting.AQUA));
        }
        return cycle;
    }

    /**
     * Same layout as the mode cycle, but for target ids. Each id is shown through its translated
     * name, so an id missing from targetNameKey appears with the unknown-target name.
     */
    private static Component buildOrderComponent(List<String> order) {
        MutableComponent component = Component.empty();
        for (int i = 0; i < order.size(); i++) {
            if (i > 0) {
                component.append(Component.literal(" -> ").withStyle(ChatFormatting.GRAY));
            }
            component.append(Component.translatable(targetNameKey(order.get(i))).withStyle(ChatFormatting.AQUA));
        }
        return component;
    }

    /**
     * Lists raw config ids separated by gray commas rather than arrows, because these are the
     * values typed into /fmode enable and disable.
     */
    private static Component buildModeIdComponent(List<StoreActionMode> modes) {
        MutableComponent component = Component.empty();
        for (int i = 0; i < modes.size(); i++) {
            if (i > 0) {
                component.append(Component.literal(", ").withStyle(ChatFormatting.GRAY));
            }
            component.append(Component.literal(modes.get(i).configId()).withStyle(ChatFormatting.AQUA));
        }
        return component;
    }

    private static List<String> parseTargetOrder(String raw) {
        // Full-width commas count as separators too
        String[] parts = raw.replace('，', ',').split("[,\\s]+");
        List<String> parsed = new ArrayList<>();
        for (String part : parts) {
            String targetId = part.trim().toLowerCase(Locale.ROOT);
            // A leading separator makes split return an empty first element; for example, ",rs2"
            // splits into ["", "rs2"]. This check drops that empty element.
            if (!targetId.isEmpty()) {
                parsed.add(targetId);
            }
        }
        return parsed;
    }

    /**
     * Keeps each unknown id once, in first-seen order; for example, [foo, rs2, foo] gives [foo]
     * when rs2 is registered. The returned list is immutable.
     */
    private static List<String> findUnknownIds(List<String> ids, List<String> available) {
        Set<String> availableSet = new LinkedHashSet<>(available);
        LinkedHashSet<String> unknown = new LinkedHashSet<>();
        for (String id : ids) {
            if (!availableSet.contains(id)) {
                unknown.add(id);
            }
        }
        return List.copyOf(unknown);
    }

    /**
     * LinkedHashSet keeps the first occurrence of each id and its position, so [ae2, rs2, ae2]
     * becomes [ae2, rs2].
     */
    private static List<String> dedupeOrder(List<String> order) {
        LinkedHashSet<String> deduped = new LinkedHashSet<>(order);
        return List.copyOf(deduped);
    }

    /**
     * Maps the six known ids to their translation keys. Any other id, including one the registry
     * accepts but this switch lacks, falls back to the unknown-target key.
     */
    private static String targetNameKey(String targetId) {
        return switch (targetId) {
            case "network" -> "target.fsweep.network";
            case "rs2" -> "target.fsweep.rs2";
            case "ae2" -> "target.fsweep.ae2";
            case "toms" -> "target.fsweep.toms";
            case "sb" -> "target.fsweep.sb";
            case "fxnt" -> "target.fsweep.fxnt";
            default -> "target.fsweep.unknown";
        };
    }

    /**
     * Offers every registry id for both swap arguments, even ids the player's current order may
     * not contain.
     */
    private static CompletableFuture<Suggestions> suggestTargets(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        for (String targetId : StoreTargetRegistry.getTargetIds()) {
            builder.suggest(targetId);
        }
        return builder.buildFuture();
    }

    /**
     * Offers every mode from StoreModeResolver, not just the enabled ones, so disabled modes can
     * still be suggested for enable.
     */
    private static CompletableFuture<Suggestions> suggestModes(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        for (StoreActionMode mode : StoreModeResolver.allModes()) {
            builder.suggest(mode.configId());
        }
        return builder.buildFuture();
    }

    /**
     * Passes the typed text unchanged to fromConfigId; callers treat a null result as an unknown
     * mode.
     */
    private static StoreActionMode parseMode(CommandContext<CommandSourceStack> context, String argumentName) {
        String modeId = StringArgumentType.getString(context, argumentName);
        return StoreActionMode.fromConfigId(modeId);
    }

    /**
     * Returns without syncing when the source has no server. Otherwise it sends the mode state to
     * each player currently online.
     */
    private static void syncAllPlayers(CommandSourceStack source) {
        if (source.getServer() == null) {
            return;
        }

        for (ServerPlayer player : source.getServer().getPlayerList().getPlayers()) {
            ModeSyncService.syncToPlayer(player);
        }
    }
}
