// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
