// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
