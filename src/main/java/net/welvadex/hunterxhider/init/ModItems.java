/*
 * Registers every item of the game mode in one deferred register under the hunterxhider namespace.
 * Standalone items come first, each with a stack limit that caps how many a player can carry in
 * one slot. One block item follows for each block in ModBlocks, linked by holder and under the
 * same name as its block. ModCreativeTabs lists all of them, and HUNTER_MASK depends on the
 * material from ModArmorMaterials.
 */
package net.welvadex.hunterxhider.init;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.welvadex.hunterxhider.item.MedkitItem;
import net.welvadex.hunterxhider.item.RoomKeyItem;
import net.welvadex.hunterxhider.item.ScannerItem;
import net.welvadex.hunterxhider.item.SmokeBombItem;
import net.welvadex.hunterxhider.item.SpeedBoosterItem;

public class ModItems {

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("hunterxhider");

    // Standalone items
    public static final DeferredItem<Item> HUNTER_WEAPON = ITEMS.registerItem(
            "hunter_weapon", Item::new, new Item.Properties().stacksTo(1));

    /**
     * Plain Item stacking to 3.
     */
    public static final DeferredItem<Item> FUEL = ITEMS.registerItem(
            "fuel", Item::new, new Item.Properties().stacksTo(3));

    /**
     * The small medkit takes 0.334f and 60; the large one below takes exactly twice each value
     * (0.668f and 120) and stacks to 1 instead of 3.
     */
    public static final DeferredItem<MedkitItem> SMALL_MEDKIT = ITEMS.registerItem(
            "small_medkit", props -> new MedkitItem(props, 0.334f, 60),
            new Item.Properties().stacksTo(3));

    public static final DeferredItem<MedkitItem> LARGE_MEDKIT = ITEMS.registerItem(
            "large_medkit", props -> new MedkitItem(props, 0.668f, 120),
            new Item.Properties().stacksTo(1));

    /**
     * SpeedBoosterItem, stacking to 3.
     */
    public static final DeferredItem<SpeedBoosterItem> SPEED_BOOSTER = ITEMS.registerItem(
            "speed_booster", SpeedBoosterItem::new,
            new Item.Properties().stacksTo(3));

    /**
     * SmokeBombItem, stacking to 3.
     */
    public static final DeferredItem<SmokeBombItem> SMOKE_BOMB = ITEMS.registerItem(
            "smoke_bomb", SmokeBombItem::new,
            new Item.Properties().stacksTo(3));

    /**
     * The field is typed as plain Item even though a RoomKeyItem is built, so code that needs
     * RoomKeyItem members through this holder must cast.
     */
    public static final DeferredItem<Item> ROOM_KEY = ITEMS.registerItem(
            "room_key", RoomKeyItem::new,
            new Item.Properties().stacksTo(1));

    /**
     * Plain Item with no use logic here; stacksTo(1).
     */
    public static final DeferredItem<Item> BOLT_CUTTER = ITEMS.registerItem(
            "bolt_cutter", Item::new, new Item.Properties().stacksTo(1));

    /**
     * ScannerItem, stacking to 1.
     */
    public static final DeferredItem<ScannerItem> SCANNER = ITEMS.registerItem(
            "scanner", ScannerItem::new,
            new Item.Properties().stacksTo(1));

    /**
     * Built as a vanilla ArmorItem in the HELMET slot using ModArmorMaterials.MASK, so it can be
     * worn in the head slot and gives no armor points.
     */
    public static final DeferredItem<Item> HUNTER_MASK = ITEMS.registerItem(
            "hunter_mask",
            props -> new ArmorItem(ModArmorMaterials.MASK, ArmorItem.Type.HELMET, props),
            new Item.Properties().stacksTo(1));

    // Block items
    public static final DeferredItem<BlockItem> LOOT_SPAWNER = ITEMS.registerSimpleBlockItem(
            "loot_spawner", ModBlocks.LOOT_SPAWNER, new Item.Properties());

    public static final DeferredItem<BlockItem> KEY_SPAWNER = ITEMS.registerSimpleBlockItem(
            "key_spawner", ModBlocks.KEY_SPAWNER, new Item.Properties());

    /**
     * Block item for LOCKED_DOOR, under the same name as its block.
     */
    public static final DeferredItem<BlockItem> LOCKED_DOOR = ITEMS.registerSimpleBlockItem(
            "locked_door", ModBlocks.LOCKED_DOOR, new Item.Properties());

    public static final DeferredItem<BlockItem> GENERATOR = ITEMS.registerSimpleBlockItem(
            "generator", ModBlocks.GENERATOR, new Item.Properties());

    public static final DeferredItem<BlockItem> HIDER_SPAWN = ITEMS.registerSimpleBlockItem(
            "hider_spawn", ModBlocks.HIDER_SPAWN, new Item.Properties());

    public static final DeferredItem<BlockItem> HUNTER_SPAWN = ITEMS.registerSimpleBlockItem(
            "hunter_spawn", ModBlocks.HUNTER_SPAWN, new Item.Properties());

    /**
     * Block item for BERRY_TRAP, under the same name as its block.
     */
    public static final DeferredItem<BlockItem> BERRY_TRAP = ITEMS.registerSimpleBlockItem(
            "berry_trap", ModBlocks.BERRY_TRAP, new Item.Properties());

    public static final DeferredItem<BlockItem> SAFE_ZONE = ITEMS.registerSimpleBlockItem(
            "safe_zone", ModBlocks.SAFE_ZONE, new Item.Properties());

    /**
     * Block item for LIGHT_BLOCK; SabotageManager only toggles the placed block, not this item.
     */
    public static final DeferredItem<BlockItem> LIGHT_BLOCK = ITEMS.registerSimpleBlockItem(
            "light_block", ModBlocks.LIGHT_BLOCK, new Item.Properties());

    public static final DeferredItem<BlockItem> LIGHT_SWITCH = ITEMS.registerSimpleBlockItem(
            "light_switch", ModBlocks.LIGHT_SWITCH, new Item.Properties());

    /**
     * Block item for ELEVATOR_DOOR, under the same name as its block.
     */
    public static final DeferredItem<BlockItem> ELEVATOR_DOOR = ITEMS.registerSimpleBlockItem(
            "elevator_door", ModBlocks.ELEVATOR_DOOR, new Item.Properties());

    public static final DeferredItem<BlockItem> ELEVATOR_CONTROLLER = ITEMS.registerSimpleBlockItem(
            "elevator_controller", ModBlocks.ELEVATOR_CONTROLLER, new Item.Properties());

    public static final DeferredItem<BlockItem> ELEVATOR_WIN = ITEMS.registerSimpleBlockItem(
            "elevator_win", ModBlocks.ELEVATOR_WIN, new Item.Properties());

    /**
     * Block item for ESCAPE_HATCH, under the same name as its block.
     */
    public static final DeferredItem<BlockItem> ESCAPE_HATCH = ITEMS.registerSimpleBlockItem(
            "escape_hatch", ModBlocks.ESCAPE_HATCH, new Item.Properties());

    public static final DeferredItem<BlockItem> CHAIN_BLOCK = ITEMS.registerSimpleBlockItem(
            "chain_block", ModBlocks.CHAIN_BLOCK, new Item.Properties());

    /**
     * Block item for ELECTRICAL_ACTIVATOR, under the same name as its block.
     */
    public static final DeferredItem<BlockItem> ELECTRICAL_ACTIVATOR = ITEMS.registerSimpleBlockItem(
            "electrical_activator", ModBlocks.ELECTRICAL_ACTIVATOR, new Item.Properties());

    /**
     * Block item for MAIN_LIGHT_SWITCH, the last of the block items.
     */
    public static final DeferredItem<BlockItem> MAIN_LIGHT_SWITCH = ITEMS.registerSimpleBlockItem(
            "main_light_switch", ModBlocks.MAIN_LIGHT_SWITCH, new Item.Properties());

}
