// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
