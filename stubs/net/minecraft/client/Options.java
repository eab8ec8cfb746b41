// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
