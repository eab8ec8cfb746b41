/*
 * Forwards a player's right-click on this block, with or without an item in hand, to
 * SabotageManager.onActivator on the server. Both interaction hooks route through press, which
 * drops client-side calls and players that are not ServerPlayers, so the manager receives a
 * ServerLevel and a ServerPlayer.
 */
package net.welvadex.hunterxhider.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.welvadex.hunterxhider.event.SabotageManager;

public class ElectricalActivatorBlock extends Block {

    public ElectricalActivatorBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    /**
     * Returns early unless the level is a ServerLevel and the player a ServerPlayer; the pattern
     * variables give onActivator the typed handles it takes.
     */
    private void press(Level level, BlockPos pos, Player player) {
        if (level.isClientSide() || !(level instanceof ServerLevel server)) return;
        if (!(player instanceof ServerPlayer sp)) return;
        SabotageManager.onActivator(server, pos, sp);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        press(level, pos, player);
        // Both sides report success so the client plays the hand swing, while only the server-side
        // call inside press does any work.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                              BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Off-hand calls return PASS_TO_DEFAULT_BLOCK_INTERACTION instead of pressing, so this
        // hook presses only for the main hand.
        if (hand != InteractionHand.MAIN_HAND) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        press(level, pos, player);
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }
}
