/*
 * Declares every block of the game mode in one deferred register under the hunterxhider namespace.
 * ModItems builds a block item for each entry by holder, ModBlockEntities binds block entity types
 * to the two spawner blocks, and SabotageManager checks placed blocks against LIGHT_BLOCK before
 * toggling them. Properties are fixed here at registration, so changing hardness, light or
 * occlusion means editing these builders.
 */
package net.welvadex.hunterxhider.init;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.welvadex.hunterxhider.block.ChainBlock;
import net.welvadex.hunterxhider.block.ElectricalActivatorBlock;
import net.welvadex.hunterxhider.block.ElevatorControllerBlock;
import net.welvadex.hunterxhider.block.ElevatorDoorBlock;
import net.welvadex.hunterxhider.block.ElevatorWinBlock;
import net.welvadex.hunterxhider.block.EscapeHatchBlock;
import net.welvadex.hunterxhider.block.GeneratorBlock;
import net.welvadex.hunterxhider.block.KeySpawnerBlock;
import net.welvadex.hunterxhider.block.LightBlock;
import net.welvadex.hunterxhider.block.LightSwitchBlock;
import net.welvadex.hunterxhider.block.LockedDoorBlock;
import net.welvadex.hunterxhider.block.LootSpawnerBlock;
import net.welvadex.hunterxhider.block.MainLightSwitchBlock;
import net.welvadex.hunterxhider.block.SafeZoneBlock;
import net.welvadex.hunterxhider.block.SpawnMarkerBlock;
import net.welvadex.hunterxhider.block.TrapBlock;

public class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hunterxhider");

    /**
     * noOcclusion stops this block from hiding the faces of neighbouring blocks or blocking light
     * like a full cube.
     */
    public static final DeferredBlock<LootSpawnerBlock> LOOT_SPAWNER = BLOCKS.registerBlock(
            "loot_spawner", LootSpawnerBlock::new,
            BlockBehaviour.Properties.of().noOcclusion());

    public static final DeferredBlock<KeySpawnerBlock> KEY_SPAWNER = BLOCKS.registerBlock(
            "key_spawner", KeySpawnerBlock::new,
            BlockBehaviour.Properties.of().noOcclusion());

    /**
     * Default properties, so hardness and resistance are the builder defaults, unlike the 999
     * blocks below.
     */
    public static final DeferredBlock<LockedDoorBlock> LOCKED_DOOR = BLOCKS.registerBlock(
            "locked_door", LockedDoorBlock::new,
            BlockBehaviour.Properties.of());

    public static final DeferredBlock<GeneratorBlock> GENERATOR = BLOCKS.registerBlock(
            "generator", GeneratorBlock::new,
            BlockBehaviour.Properties.of());

    /**
     * HIDER_SPAWN and HUNTER_SPAWN share SpawnMarkerBlock and differ only in registry name and
     * holder, so code must compare against the holder to tell them apart.
     */
    public static final DeferredBlock<SpawnMarkerBlock> HIDER_SPAWN = BLOCKS.registerBlock(
            "hider_spawn", SpawnMarkerBlock::new,
            BlockBehaviour.Properties.of().noOcclusion());

    public static final DeferredBlock<SpawnMarkerBlock> HUNTER_SPAWN = BLOCKS.registerBlock(
            "hunter_spawn", SpawnMarkerBlock::new,
            BlockBehaviour.Properties.of().noOcclusion());

    public static final DeferredBlock<TrapBlock> BERRY_TRAP = BLOCKS.registerBlock(
            "berry_trap", TrapBlock::new,
            BlockBehaviour.Properties.of().noOcclusion());

    public static final DeferredBlock<SafeZoneBlock> SAFE_ZONE = BLOCKS.registerBlock(
            "safe_zone", SafeZoneBlock::new,
            BlockBehaviour.Properties.of().noOcclusion());

    /**
     * Light emission is computed per block state by LightBlock.getLightLevel, so setting a placed
     * block's LIT property changes its light without replacing the block.
     */
    public static final DeferredBlock<LightBlock> LIGHT_BLOCK = BLOCKS.registerBlock(
            "light_block", LightBlock::new,
            BlockBehaviour.Properties.of().lightLevel(LightBlock::getLightLevel));

    public static final DeferredBlock<LightSwitchBlock> LIGHT_SWITCH = BLOCKS.registerBlock(
            "light_switch", LightSwitchBlock::new,
            BlockBehaviour.Properties.of());

    /**
     * Strength 999 sets both hardness and blast resistance to 999, far above vanilla blocks, so
     * players can barely mine it and explosions cannot break it.
     */
    public static final DeferredBlock<ElevatorDoorBlock> ELEVATOR_DOOR = BLOCKS.registerBlock(
            "elevator_door", ElevatorDoorBlock::new,
            BlockBehaviour.Properties.of().strength(999f, 999f));

    public static final DeferredBlock<ElevatorControllerBlock> ELEVATOR_CONTROLLER = BLOCKS.registerBlock(
            "elevator_controller", ElevatorControllerBlock::new,
            BlockBehaviour.Properties.of());

    public static final DeferredBlock<ElevatorWinBlock> ELEVATOR_WIN = BLOCKS.registerBlock(
            "elevator_win", ElevatorWinBlock::new,
            BlockBehaviour.Properties.of().strength(999f, 999f));

    /**
     * Combines the 999 strength with noOcclusion, so neighbouring faces and light are not hidden
     * by it.
     */
    public static final DeferredBlock<EscapeHatchBlock> ESCAPE_HATCH = BLOCKS.registerBlock(
            "escape_hatch", EscapeHatchBlock::new,
            BlockBehaviour.Properties.of().strength(999f, 999f).noOcclusion());

    public static final DeferredBlock<ChainBlock> CHAIN_BLOCK = BLOCKS.registerBlock(
            "chain_block", ChainBlock::new,
            BlockBehaviour.Properties.of().strength(999f, 999f).noOcclusion());

    /**
     * The block whose use feeds SabotageManager.onActivator; the 999 strength keeps it in place
     * for the whole match.
     */
    public static final DeferredBlock<ElectricalActivatorBlock> ELECTRICAL_ACTIVATOR = BLOCKS.registerBlock(
            "electrical_activator", ElectricalActivatorBlock::new,
            BlockBehaviour.Properties.of().strength(999f, 999f));

    /**
     * The block whose use feeds SabotageManager.onMainSwitch; same 999 strength as the activator.
     */
    public static final DeferredBlock<MainLightSwitchBlock> MAIN_LIGHT_SWITCH = BLOCKS.registerBlock(
            "main_light_switch", MainLightSwitchBlock::new,
            BlockBehaviour.Properties.of().strength(999f, 999f));
}
