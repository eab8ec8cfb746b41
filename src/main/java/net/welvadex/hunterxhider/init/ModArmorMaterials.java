/*
 * Registers the single armor material used by the hunter mask helmet in ModItems, under the
 * hunterxhider namespace.
 */
package net.welvadex.hunterxhider.init;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModArmorMaterials {
    public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "hunterxhider");

    /**
     * Helmet defense 0, enchantability 0, no repair ingredient, one texture layer, and zero
     * toughness and knockback resistance, so wearing the mask adds no protection. Only the HELMET
     * slot has an entry.
     */
    public static final Holder<ArmorMaterial> MASK = ARMOR_MATERIALS.register("mask", () ->
            new ArmorMaterial(
                    Map.of(ArmorItem.Type.HELMET, 0),
                    0,
                    SoundEvents.ARMOR_EQUIP_LEATHER,
                    () -> Ingredient.EMPTY,
                    List.of(new ArmorMaterial.Layer(
                            ResourceLocation.fromNamespaceAndPath("hunterxhider", "mask"))),
                    0f, 0f));
}
