/*
 * Defines a plain block whose lit flag and room number live in its block state; getLightLevel
 * turns the flag into a light value, and LightSwitchBlock rewrites the flag on every light that
 * shares its room number. A shift-click with an empty hand cycles the room number on the server.
 */
package net.welvadex.hunterxhider.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * ────────────────────────────────────────────────────────────────────────────
 *  LIGHT BLOCK
 * ────────────────────────────────────────────────────────────────────────────
 *
 *  Emits full light while lit. Toggled on/off by LightSwitchBlock via block state update.
 *
 *  room_id controls which light switch controls this block.
 *  Shift+right-click to cycle the room_id.
 * ────────────────────────────────────────────────────────────────────────────
 */
public class LightBlock extends Block {

    /**
     * Defaults to true, so a newly placed light shines until a switch for its room turns it off.
     */
    public static final BooleanProperty LIT = BooleanProperty.create("lit");
    /**
     * Defaults to 0, the same as a new LightSwitchBlock, so an unassigned light and an unassigned
     * switch already act together.
     */
    public static final IntegerProperty ROOM_ID = IntegerProperty.create("room_id", 0, LockedDoorBlock.MAX_ROOM_ID);

    public LightBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any().setValue(LIT, true).setValue(ROOM_ID, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT, ROOM_ID);
    }

    /** Light level for the given state: 15 when lit, 0 otherwise. */
    public static int getLightLevel(BlockState state) {
        // Only the two ends of the range are used: 15, the brightest block light, or none.
        return state.getValue(LIT) ? 15 : 0;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Plain clicks are left to other handling; only a shift-click changes anything here.
        if (!player.isShiftKeyDown()) return InteractionResult.PASS;
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        // Wraps over all 14 names: 12 gives 13 and 13 gives 0, so unlike the key spawner this
        // cycle returns to the unassigned value.
        int next = (state.getValue(ROOM_ID) + 1) % LockedDoorBlock.ROOM_NAMES.length;
        level.setBlock(pos, state.setValue(ROOM_ID, next), 3);
        player.sendSystemMessage(
                Component.literal("§6Light block Room ID: §a" + next + " §7(" + LockedDoorBlock.ROOM_NAMES[next] + ")")
        );
        return InteractionResult.SUCCESS;
    }

}
