// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.world.scores;

public interface ScoreAccess {
    int get();

    void set(int value);
}
