// Stand-in for Mojang Brigadier: only what fsweep and the stand-in game call.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String input, int[] cursor) throws CommandSyntaxException;
}
