/*
 * Builds one creative tab that lists the game's blocks and items. Each of the 27 items registered
 * in ModItems is added exactly once, and the accept order below is the order shown in the tab. The
 * icon and contents are given as lambdas, so item holders are only resolved when the tab is built
 * or displayed, after registration.
 */
package net.welvadex.hunterxhider.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "hunterxhider");

    /**
     * The tab's title is a literal, not a translation key, so it is not localised.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> HXH_TAB =
            CREATIVE_MODE_TABS.register("hunterxhider", () -> CreativeModeTab.builder()
                    .title(Component.literal("HunterxHider"))
                    .icon(() -> new ItemStack(ModItems.HUNTER_WEAPON.get()))
                    .displayItems((params, output) -> {
                        // Admin blocks
                        output.accept(ModItems.LOOT_SPAWNER);
                        // DeferredItem holders are passed directly as item-like values, so no
                        // get() call is needed here.
                        output.accept(ModItems.KEY_SPAWNER);
                        output.accept(ModItems.LOCKED_DOOR);
                        output.accept(ModItems.GENERATOR);
                        output.accept(ModItems.HIDER_SPAWN);
                        output.accept(ModItems.HUNTER_SPAWN);
                        // Environment blocks
                        output.accept(ModItems.BERRY_TRAP);
                        output.accept(ModItems.SAFE_ZONE);
                        output.accept(ModItems.LIGHT_BLOCK);
                        output.accept(ModItems.LIGHT_SWITCH);
                        // Escape / elevator
                        output.accept(ModItems.ELEVATOR_DOOR);
                        output.accept(ModItems.ELEVATOR_CONTROLLER);
                        output.accept(ModItems.ELEVATOR_WIN);
                        output.accept(ModItems.ESCAPE_HATCH);
                        output.accept(ModItems.CHAIN_BLOCK);
                        // The bolt cutter is a plain item but is listed with the escape blocks
                        // rather than under Items.
                        output.accept(ModItems.BOLT_CUTTER);
                        // Scanner
                        output.accept(ModItems.SCANNER);
                        // Seeker objective blocks
                        output.accept(ModItems.ELECTRICAL_ACTIVATOR);
                        // Both seeker objective blocks are kept together so the activator and main
                        // switch appear side by side.
                        output.accept(ModItems.MAIN_LIGHT_SWITCH);
                        // Items
                        output.accept(ModItems.HUNTER_WEAPON);
                        output.accept(ModItems.HUNTER_MASK);
                        output.accept(ModItems.FUEL);
                        output.accept(ModItems.SMALL_MEDKIT);
                        output.accept(ModItems.LARGE_MEDKIT);
                        output.accept(ModItems.SPEED_BOOSTER);
                        output.accept(ModItems.SMOKE_BOMB);
                        // Adding a new item to ModItems does not list it here; it needs its own
                        // accept call in this lambda.
                        output.accept(ModItems.ROOM_KEY);
                    }).build());
}
