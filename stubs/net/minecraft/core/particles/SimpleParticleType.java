// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) {
}
