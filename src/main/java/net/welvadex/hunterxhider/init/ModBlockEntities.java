/*
 * Registers the block entity types for the loot spawner and key spawner blocks. Each supplier
 * reads a ModBlocks holder, so it must run only after blocks are registered, which deferred
 * registration provides.
 */
package net.welvadex.hunterxhider.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.welvadex.hunterxhider.block.entity.KeySpawnerBlockEntity;
import net.welvadex.hunterxhider.block.entity.LootSpawnerBlockEntity;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hunterxhider");

    /**
     * build(null) attaches no data-fixer type; the type is valid only on the LOOT_SPAWNER block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LootSpawnerBlockEntity>> LOOT_SPAWNER_BE =
            BLOCK_ENTITIES.register("loot_spawner_be",
                    () -> BlockEntityType.Builder.of(LootSpawnerBlockEntity::new,
                            ModBlocks.LOOT_SPAWNER.get()).build(null));

    /**
     * Same pattern as above, tied only to the KEY_SPAWNER block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<KeySpawnerBlockEntity>> KEY_SPAWNER_BE =
            BLOCK_ENTITIES.register("key_spawner_be",
                    () -> BlockEntityType.Builder.of(KeySpawnerBlockEntity::new,
                            ModBlocks.KEY_SPAWNER.get()).build(null));
}
