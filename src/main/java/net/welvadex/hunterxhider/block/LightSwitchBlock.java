/*
 * Defines a block that flips its own on flag and pushes the new value to every loaded LightBlock
 * with the same room number inside a cube around it; a shift-click instead cycles its room number.
 * All work runs on the server, and the client only reports success. Each switch keeps its own on
 * flag, so two switches for one room can disagree, and a click always sets the lights to the
 * opposite of the clicked switch's flag, not of the lights' own state.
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
import net.welvadex.hunterxhider.init.ModBlocks;

/**
 * ────────────────────────────────────────────────────────────────────────────
 *  LIGHT SWITCH BLOCK
 * ────────────────────────────────────────────────────────────────────────────
 *
 *  Right-click to toggle all LightBlocks sharing the same room_id.
 *  Scans a 64-block radius around itself (loaded positions only).
 *
 *  Shift+right-click to cycle the room_id property.
 * ────────────────────────────────────────────────────────────────────────────
 */
public class LightSwitchBlock extends Block {

    public static final BooleanProperty ON = BooleanProperty.create("on");
    public static final IntegerProperty ROOM_ID = IntegerProperty.create("room_id", 0, LockedDoorBlock.MAX_ROOM_ID);

    /**
     * The cube is 2 × 64 + 1 = 129 blocks on a side, about 2.1 million positions checked one by
     * one on each click.
     */
    private static final int SCAN_RADIUS = 64; // Blocks to search for LightBlocks

    public LightSwitchBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any().setValue(ON, true).setValue(ROOM_ID, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ON, ROOM_ID);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        if (player.isShiftKeyDown()) {
            // Wraps 13 back to 0, which is the room number of every unassigned light.
            int next = (state.getValue(ROOM_ID) + 1) % LockedDoorBlock.ROOM_NAMES.length;
            level.setBlock(pos, state.setValue(ROOM_ID, next), 3);
            player.sendSystemMessage(
                    Component.literal("§6Light switch Room ID: §a" + next + " §7(" + LockedDoorBlock.ROOM_NAMES[next] + ")")
            );
            return InteractionResult.SUCCESS;
        }

        boolean newOn = !state.getValue(ON);
        int roomId = state.getValue(ROOM_ID);
        // The switch's own state is written first; each matching light then gets newOn, whatever
        // its LIT value was.
        level.setBlock(pos, state.setValue(ON, newOn), 3);

        BlockPos min = pos.offset(-SCAN_RADIUS, -SCAN_RADIUS, -SCAN_RADIUS);
        BlockPos max = pos.offset(SCAN_RADIUS, SCAN_RADIUS, SCAN_RADIUS);

        // isLoaded drops positions in unloaded chunks and outside the build height, so the scan
        // never loads chunks.
        BlockPos.betweenClosedStream(min, max).filter(level::isLoaded).forEach(p -> {
            BlockState bs = level.getBlockState(p);
            if (bs.is(ModBlocks.LIGHT_BLOCK.get()) && bs.getValue(LightBlock.ROOM_ID) == roomId) {
                // betweenClosedStream reuses one mutable position, so immutable() copies it before
                // setBlock keeps it.
                level.setBlock(p.immutable(), bs.setValue(LightBlock.LIT, newOn), 3);
            }
        });

        player.sendSystemMessage(Component.literal(
                newOn ? "§aLights on §7(Room " + LockedDoorBlock.ROOM_NAMES[roomId] + ")"
                        : "§8Lights off §7(Room " + LockedDoorBlock.ROOM_NAMES[roomId] + ")"));

        return InteractionResult.SUCCESS;
    }

}
