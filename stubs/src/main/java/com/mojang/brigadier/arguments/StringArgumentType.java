// Stand-in for Mojang Brigadier: only what fsweep and the stand-in game call.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String input, int[] cursor) throws CommandSyntaxException {
        int start = cursor[0];
        if (greedy) {
            cursor[0] = input.length();
            return input.substring(start);
        }
        int end = input.indexOf(' ', start);
        if (end < 0) {
            end = input.length();
        }
        String token = input.substring(start, end);
        for (int i = 0; i < token.length(); i++) {
            if (!isAllowedInWord(token.charAt(i))) {
                throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
            }
        }
        cursor[0] = end;
        return token;
    }

    private static boolean isAllowedInWord(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }
}
