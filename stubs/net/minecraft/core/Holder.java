// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.core;

public interface Holder<T> {
    T value();
}
