/*
 * Mod entry point. The mod loader builds it with the mod event bus, and it attaches each deferred
 * register to that bus so armor materials, blocks, items, block entity types and creative tabs get
 * registered.
 */
package net.welvadex.hunterxhider;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.welvadex.hunterxhider.init.ModArmorMaterials;
import net.welvadex.hunterxhider.init.ModBlockEntities;
import net.welvadex.hunterxhider.init.ModBlocks;
import net.welvadex.hunterxhider.init.ModCreativeTabs;
import net.welvadex.hunterxhider.init.ModItems;

@Mod("hunterxhider")
public class HunterxHider {

    /**
     * The registers must be attached here, during construction. A register left out would leave
     * all of its entries unregistered.
     */
    public HunterxHider(IEventBus modEventBus) {
        ModArmorMaterials.ARMOR_MATERIALS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);
    }
}
