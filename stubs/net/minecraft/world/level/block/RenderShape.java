// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, MODEL
}
