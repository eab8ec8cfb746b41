// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Places its block through place, given a player and position.
 */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    /** Places the block into an empty position; a cancelled place event takes it back. */
    public InteractionResult place(Player player, BlockPos pos, ItemStack stack) {
        Level level = player.level();
        if (!level.getBlockState(pos).isAir()) return InteractionResult.FAIL;
        // Always the default state, not one picked from the placement context as in Minecraft.
        BlockState state = block.defaultBlockState();
        level.setBlock(pos, state, 11);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, player)).isCanceled()) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            return InteractionResult.FAIL;
        }
        block.setPlacedBy(level, pos, state, player, stack);
        if (!player.isCreative()) stack.shrink(1);
        return InteractionResult.SUCCESS;
    }
}
