// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
