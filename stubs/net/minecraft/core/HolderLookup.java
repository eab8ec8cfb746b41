// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.core;

public interface HolderLookup {
    /** Handed to block entities when they are saved and loaded. */
    interface Provider {
    }
}
