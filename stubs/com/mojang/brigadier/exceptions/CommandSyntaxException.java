// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
