// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {

    public static <T> ResourceKey<T> createRegistryKey(String name) {
        ResourceLocation root = ResourceLocation.fromNamespaceAndPath("minecraft", "root");
        return new ResourceKey<>(root, ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }
}
