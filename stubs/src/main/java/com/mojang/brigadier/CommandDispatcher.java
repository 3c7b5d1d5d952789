// Stand-in for Mojang Brigadier: only what fsweep and the stand-in game call.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /**
     * Brigadier's register builds the node and returns a LiteralCommandNode; here the builder
     * itself is returned and stays in the tree.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        return command;
    }

    /**
     * Not in Brigadier, which exposes the root node instead.
     */
    public List<String> getRootNames() {
        List<String> names = new ArrayList<>();
        for (ArgumentBuilder<S, ?> child : root.getChildren()) {
            names.add(((LiteralArgumentBuilder<?>) child).getLiteral());
        }
        names.sort(null);
        return names;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new LinkedHashMap<>();
        Command<S> command = walk(input, source, arguments).getCommand();
        if (command == null) {
            throw unknownCommand();
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    /**
     * Brigadier takes parse results and returns a future of Suggestions; here only the last
     * space-separated word is completed, synchronously.
     */
    public List<String> getCompletionSuggestions(String input, S source) {
        int split = input.lastIndexOf(' ');
        String partial = input.substring(split + 1);
        Map<String, Object> arguments = new LinkedHashMap<>();
        ArgumentBuilder<S, ?> node;
        try {
            node = walk(input.substring(0, Math.max(split, 0)), source, arguments);
        } catch (CommandSyntaxException e) {
            return List.of();
        }
        List<String> candidates = new ArrayList<>();
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child instanceof LiteralArgumentBuilder<?> literal) {
                candidates.add(literal.getLiteral());
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument
                    && argument.getSuggestionsProvider() != null) {
                @SuppressWarnings("unchecked")
                SuggestionProvider<S> provider = (SuggestionProvider<S>) argument.getSuggestionsProvider();
                try {
                    CommandContext<S> context = new CommandContext<>(source, arguments);
                    candidates.addAll(provider.getSuggestions(context, new SuggestionsBuilder(partial)).join().getList());
                } catch (CommandSyntaxException e) {
                    continue;
                }
            }
        }
        return new Suggestions(partial, candidates).getList();
    }

    private ArgumentBuilder<S, ?> walk(String input, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        int[] cursor = {0};
        while (true) {
            while (cursor[0] < input.length() && input.charAt(cursor[0]) == ' ') {
                cursor[0]++;
            }
            if (cursor[0] >= input.length()) {
                return node;
            }
            node = step(node, input, cursor, source, arguments);
        }
    }

    private ArgumentBuilder<S, ?> step(ArgumentBuilder<S, ?> node, String input, int[] cursor, S source,
            Map<String, Object> arguments) throws CommandSyntaxException {
        int end = input.indexOf(' ', cursor[0]);
        String token = input.substring(cursor[0], end < 0 ? input.length() : end);
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (child instanceof LiteralArgumentBuilder<?> literal && child.canUse(source)
                    && literal.getLiteral().equals(token)) {
                cursor[0] += token.length();
                return child;
            }
        }
        CommandSyntaxException failure = null;
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (child instanceof RequiredArgumentBuilder<?, ?> argument && child.canUse(source)) {
                int[] attempt = {cursor[0]};
                try {
                    Object value = argument.getType().parse(input, attempt);
                    // The first argument that parses wins, and the token need not end at a space.
                    // Brigadier instead tries every argument, keeps the best parse and requires
                    // whitespace after each argument.
                    if (attempt[0] > cursor[0]) {
                        arguments.put(argument.getName(), value);
                        cursor[0] = attempt[0];
                        return child;
                    }
                } catch (CommandSyntaxException e) {
                    if (failure == null) {
                        failure = e;
                    }
                }
            }
        }
        throw failure != null ? failure : unknownCommand();
    }

    private static CommandSyntaxException unknownCommand() {
        return new CommandSyntaxException("Unknown or incomplete command, see below for error");
    }
}
