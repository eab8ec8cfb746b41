// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.world.level.block.state.properties;

/** The material of a door. */
public record BlockSetType(String name) {
    public static final BlockSetType IRON = new BlockSetType("iron");
}
