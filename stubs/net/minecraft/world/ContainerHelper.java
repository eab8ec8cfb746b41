// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.world;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** Saves the non-empty slots under "Items", keyed by slot number. */
public class ContainerHelper {

    public static CompoundTag saveAllItems(CompoundTag tag, NonNullList<ItemStack> items, HolderLookup.Provider registries) {
        CompoundTag slots = new CompoundTag();
        for (int i = 0; i < items.size(); i++)
            if (!items.get(i).isEmpty()) slots.put(String.valueOf(i), items.get(i).save(registries));
        tag.put("Items", slots);
        return tag;
    }

    public static void loadAllItems(CompoundTag tag, NonNullList<ItemStack> items, HolderLookup.Provider registries) {
        CompoundTag slots = tag.getCompound("Items");
        for (String slot : slots.getAllKeys())
            items.set(Integer.parseInt(slot), ItemStack.parseOptional(registries, slots.getCompound(slot)));
    }
}
