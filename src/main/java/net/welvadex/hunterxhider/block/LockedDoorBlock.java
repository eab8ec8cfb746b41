/*
 * Extends the vanilla door with a door_id state value that ties it to a room, plus a shared static
 * set of rooms already unlocked. Both use paths first send a click on the upper half to the lower
 * half, so door_id and the open flag are read from the lower half, and the helpers write the lower
 * half and then the block above it. With a room key, the key's RoomId is compared to door_id, and
 * a match unlocks the room, uses up one key and opens or closes the door. An empty hand opens or
 * closes the door only when door_id is 0 or its room is in the unlocked set.
 */
package net.welvadex.hunterxhider.block;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.welvadex.hunterxhider.init.ModItems;

/**
 * ─────────────────────────────────────────────────────────────────────────────
 *  LOCKED DOOR BLOCK
 * ─────────────────────────────────────────────────────────────────────────────
 *
 *  BlockState property:
 *    door_id  – 0 = unassigned, 1-13 = specific room
 *
 *  Interactions:
 *    Shift + right-click (block or item) → cycle door_id 0 → 1 → … → 13 → 0
 *    Empty hand right-click              → toggle if door_id == 0 or room unlocked,
 *                                          otherwise rejected with room info
 *    Held key, door_id == 0              → free toggle open/close
 *    Held key, door_id == N              → unlock room N, consume key, toggle
 *    Held key, wrong room                → reject
 * ─────────────────────────────────────────────────────────────────────────────
 */
public class LockedDoorBlock extends DoorBlock {

    /** Display names for each room ID.  Index 0 = unassigned / free toggle. */
    public static final String[] ROOM_NAMES = {
            "Global",          // 0  – any held key unlocks this door
            "Generator room",  // 1
            "Electrical",      // 2
            "Security room",   // 3
            "Cage",            // 4
            "Wine cellar",     // 5
            "Office №3",       // 6
            "Storage Room №1", // 7
            "Storage Room №2", // 8
            "Storage Room №3", // 9
            "Room №1",         // 10
            "Room №2",         // 11
            "Room №3",          // 12
            "Basement"    // 13
    };

    /**
     * Derived from the array length, so adding a name also widens every room_id and door_id
     * property built on this value.
     */
    public static final int MAX_ROOM_ID = ROOM_NAMES.length - 1; // 13

    public static final IntegerProperty DOOR_ID =
            IntegerProperty.create("door_id", 0, MAX_ROOM_ID);

    /**
     * In-memory set of unlocked room IDs.
     */
    public static final Set<Integer> UNLOCKED_DOORS = new HashSet<>();

    public LockedDoorBlock(BlockBehaviour.Properties properties) {
        // The open and close sounds are played by toggleDoor itself.
        super(BlockSetType.IRON, properties);
        registerDefaultState(stateDefinition.any().setValue(DOOR_ID, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The vanilla door properties must be added as well, or the reads of HALF and OPEN below
        // would throw.
        super.createBlockStateDefinition(builder);
        builder.add(DOOR_ID);
    }

    // ── Item on block ─────────────────────────────────────────────────────────

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                              BlockPos pos, Player player, InteractionHand hand,
                                              BlockHitResult hit) {
        if (hand != InteractionHand.MAIN_HAND) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

        if (state.getValue(HALF) == DoubleBlockHalf.UPPER) {
            BlockPos below = pos.below();
            BlockState lower = level.getBlockState(below);
            // The lower half's state is passed on because DOOR_ID and OPEN are written there; if
            // the block below is something else, the click goes to default handling.
            return lower.is(this)
                    ? useItemOn(stack, lower, level, below, player, hand, hit)
                    : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        // Shift+right-click with item in hand: cycle door ID
        if (player.isShiftKeyDown()) {
            if (!level.isClientSide()) cycleRoomId(state, level, pos, (ServerPlayer) player);
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }

        // Not a key → pass through
        if (!stack.is(ModItems.ROOM_KEY.get()))
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

        int doorId = state.getValue(DOOR_ID);

        // Free toggle – key is accepted but not consumed
        if (doorId == 0) {
            // The key is not used up, and UNLOCKED_DOORS is not touched.
            if (!level.isClientSide()) toggleDoor(level, pos, state);
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }

        // Find which room this key belongs to
        int keyRoomId = 0;
        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        // A key never stamped has no custom data, and a missing RoomId reads as 0; since door_id
        // is not 0 here, such a key always counts as wrong.
        if (cd != null) keyRoomId = cd.copyTag().getInt("RoomId");

        // Only the key's id decides this branch; UNLOCKED_DOORS is not read on this path.
        if (keyRoomId == doorId) {
            if (!level.isClientSide()) {
                // The set is static and holds bare room ids, so this unlocks every door with this
                // door_id for empty-hand use.
                UNLOCKED_DOORS.add(doorId);
                stack.shrink(1);
                player.sendSystemMessage(
                        Component.literal("§aDoor §e" + ROOM_NAMES[doorId] + " §aunlocked!"));
                toggleDoor(level, pos, state);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }

        if (!level.isClientSide()) {
            player.sendSystemMessage(
                    Component.literal("§cWrong key! §7Needs: §6" + ROOM_NAMES[doorId]));
        }
        // Success is returned even for a wrong key, so the click does not fall through to
        // useWithoutItem and open a door that is already unlocked.
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    // ── Empty hand on block ───────────────────────────────────────────────────

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (state.getValue(HALF) == DoubleBlockHalf.UPPER) {
            BlockPos below = pos.below();
            BlockState lower = level.getBlockState(below);
            return lower.is(this)
                    ? useWithoutItem(lower, level, below, player, hit)
                    : InteractionResult.PASS;
        }

        // Shift+right-click: cycle door ID
        if (player.isShiftKeyDown()) {
            if (!level.isClientSide()) cycleRoomId(state, level, pos, (ServerPlayer) player);
            return InteractionResult.SUCCESS;
        }

        int doorId = state.getValue(DOOR_ID);
        // door_id 0 is never locked; any other id stays locked until a matching key has been used
        // on a door with that id.
        if (doorId != 0 && !UNLOCKED_DOORS.contains(doorId)) {
            if (!level.isClientSide()) {
                player.sendSystemMessage(
                        Component.literal("§cLocked §7[" + ROOM_NAMES[doorId] + "]"
                                + " §8— §7Key: §6" + ROOM_NAMES[doorId]));
            }
            return InteractionResult.SUCCESS;
        }

        if (!level.isClientSide()) toggleDoor(level, pos, state);
        return InteractionResult.SUCCESS;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /** Cycles door_id by 1, wrapping from MAX back to 0. */
    private void cycleRoomId(BlockState state, Level level, BlockPos pos, ServerPlayer player) {
        // With 14 names, 12 gives 13 and 13 gives 0, so the cycle passes through the free-toggle
        // value.
        int next = (state.getValue(DOOR_ID) + 1) % ROOM_NAMES.length;
        level.setBlock(pos, state.setValue(DOOR_ID, next), 3);
        BlockPos up = pos.above();
        BlockState upState = level.getBlockState(up);
        // Both use paths call this with the lower half, so the block above is the upper half, and
        // it gets the same id.
        if (upState.is(this)) level.setBlock(up, upState.setValue(DOOR_ID, next), 3);
        player.sendSystemMessage(Component.literal(
                "§6Door ID: §a" + next + " §7(" + ROOM_NAMES[next] + ")"));
    }

    /** Opens or closes both halves of the door. */
    private void toggleDoor(Level level, BlockPos pos, BlockState state) {
        boolean newOpen = !state.getValue(OPEN);
        // Flag 10 sends the change to clients and redraws it at once, without a neighbour block
        // update.
        level.setBlock(pos, state.setValue(OPEN, newOpen), 10);
        BlockPos other = pos.above();
        BlockState otherState = level.getBlockState(other);
        if (otherState.is(this)) level.setBlock(other, otherState.setValue(OPEN, newOpen), 10);
        // A null player makes everyone nearby hear the sound, including the player who clicked.
        level.playSound(null, pos,
                newOpen ? SoundEvents.IRON_DOOR_OPEN : SoundEvents.IRON_DOOR_CLOSE,
                SoundSource.BLOCKS, 1.0f, 1.0f);
    }

}
