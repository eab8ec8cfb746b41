package net.welvadex.hunterxhider.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.welvadex.hunterxhider.init.ModBlockEntities;

/**
 * The keys a map maker puts into a key spawner: the same 27 saved slots and chest menu as the
 * loot spawner, under its own block entity type.
 */
public class KeySpawnerBlockEntity extends LootSpawnerBlockEntity {

    public KeySpawnerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.KEY_SPAWNER_BE.get(), pos, state);
    }

    @Override
    protected Component getDefaultName() {
        return Component.literal("Key Spawner");
    }
}
