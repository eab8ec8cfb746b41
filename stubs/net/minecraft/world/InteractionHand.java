// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
