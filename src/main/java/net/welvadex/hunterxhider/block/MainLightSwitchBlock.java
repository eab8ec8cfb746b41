/*
 * Defines a block with no state of its own: every main-hand click, with or without an item, calls
 * SabotageManager.onMainSwitch once on the server with the level, position and player. The client
 * side only returns success.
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

/**
 * ─────────────────────────────────────────────────────────────────────────────
 *  MAIN LIGHT SWITCH
 *
 *  • Any interaction (right-click with hand, or with an item in the main hand)
 *    is forwarded to SabotageManager.onMainSwitch on the server.
 * ─────────────────────────────────────────────────────────────────────────────
 */
public class MainLightSwitchBlock extends Block {

    public MainLightSwitchBlock(BlockBehaviour.Properties props) { super(props); }

    /**
     * Returns early unless this runs on a server level with a server player, so sl and sp are
     * always bound when the manager is called.
     */
    private void press(Level level, BlockPos pos, Player player) {
        if (level.isClientSide() || !(level instanceof ServerLevel sl)) return;
        if (!(player instanceof ServerPlayer sp)) return;
        SabotageManager.onMainSwitch(sl, pos, sp);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level,
                                               BlockPos pos, Player player, BlockHitResult hit) {
        press(level, pos, player);
        // SUCCESS on the client, so the hand swings; CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state,
                                              Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hit) {
        // Only the main hand presses the switch.
        if (hand != InteractionHand.MAIN_HAND) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        press(level, pos, player);
        // Returning success instead of passing keeps useWithoutItem from also running, so one
        // click makes one press.
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }
}
