/*
 * Defines a block that keeps a room number and an active flag in its block state and owns a block
 * entity. Outside a running game, a shift-click cycles the room number through 1 to MAX_ROOM_ID,
 * using a room key writes that number into the key's name and custom data, and any other click
 * opens the block entity's menu. While ACTIVE is true the block draws nothing and has neither an
 * outline nor collision. The use methods only pick a branch and return a result; block writes,
 * chat messages and the menu happen on the server alone.
 */
package net.welvadex.hunterxhider.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.welvadex.hunterxhider.block.entity.KeySpawnerBlockEntity;
import net.welvadex.hunterxhider.event.GameMechanicsHandler;
import net.welvadex.hunterxhider.init.ModItems;

import org.jetbrains.annotations.Nullable;

/**
 * ─────────────────────────────────────────────────────────────────────────────
 *  KEY SPAWNER BLOCK
 * ─────────────────────────────────────────────────────────────────────────────
 *
 *  Marks the room this spawner sits in; the key for that room does not
 *  spawn here.
 *
 *  Interactions (ignored while a game is running):
 *    Shift + right-click (block or item) → cycle room ID
 *    Empty hand right-click              → open the block entity's menu
 *    Held a Room Key (no shift)          → stamp key with this room's ID
 * ─────────────────────────────────────────────────────────────────────────────
 */
public class KeySpawnerBlock extends BaseEntityBlock {

    /**
     * Takes its upper bound from LockedDoorBlock, so every id a door can carry (0 to 13) fits
     * here; 0 means no room chosen yet, and stampKey refuses it.
     */
    public static final IntegerProperty ROOM_ID = IntegerProperty.create("room_id", 0, LockedDoorBlock.MAX_ROOM_ID);
    /**
     * Starts false and is not set anywhere in this class; when true, the four overrides below hide
     * the block.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public KeySpawnerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(ROOM_ID, 0)
                .setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ROOM_ID, ACTIVE);
    }


    // ── Invisibility when active ──────────────────────────────────────────────

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Only the drawing changes; the block and its block entity stay in place.
        return state.getValue(ACTIVE) ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // An empty outline leaves nothing for the crosshair to hit, so an active spawner cannot be
        // clicked.
        return state.getValue(ACTIVE) ? Shapes.empty() : super.getShape(state, level, pos, context);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // An empty collision shape lets entities walk through an active spawner.
        return state.getValue(ACTIVE) ? Shapes.empty() : super.getCollisionShape(state, level, pos, context);
    }

    @Override
    protected VoxelShape getVisualShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context) {
        return state.getValue(ACTIVE) ? Shapes.empty() : super.getVisualShape(state, reader, pos, context);
    }

    // ── Block entity ──────────────────────────────────────────────────────────

    @Nullable
    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return null;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new KeySpawnerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is given, so the block entity runs no per-tick logic through this block.
        return null;
    }

    // ── Interaction ───────────────────────────────────────────────────────────

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                              BlockPos pos, Player player, InteractionHand hand,
                                              BlockHitResult hit) {
        // Off-hand uses are left to default handling, so one click is handled once, by the main
        // hand.
        if (hand != InteractionHand.MAIN_HAND) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // Passing here sends the click to useWithoutItem, which also returns PASS while a game
        // runs, so nothing can be edited mid-game.
        if (GameMechanicsHandler.gameRunning) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

        if (player.isShiftKeyDown()) {
            // The ServerPlayer cast happens only on the server; the client just returns success so
            // the hand swings.
            if (!level.isClientSide()) cycleRoomId(state, level, pos, (ServerPlayer) player);
            // Success, not a pass, keeps the default interaction from also opening the menu.
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }

        // Stamp a held key
        if (stack.is(ModItems.ROOM_KEY.get())) {
            // Even when stampKey rejects an unset room, the result is success, so no menu opens.
            if (!level.isClientSide()) stampKey(state, stack, (ServerPlayer) player);
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }

        // Any other held item falls through to useWithoutItem, so clicking with a non-key item
        // opens the menu just as an empty hand does.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (GameMechanicsHandler.gameRunning) return InteractionResult.PASS;

        if (player.isShiftKeyDown()) {
            if (!level.isClientSide()) cycleRoomId(state, level, pos, (ServerPlayer) player);
            return InteractionResult.SUCCESS;
        }

        // Open the block entity menu
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof KeySpawnerBlockEntity be) {
            // The block entity is handed over as the menu provider; the client changes nothing but
            // still reports success.
            player.openMenu(be);
        }
        return InteractionResult.SUCCESS;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /**
     * Cycles the primary room ID for this spawner.
     * Skips 0 (unassigned) so the designer always has a valid selection.
     */
    private void cycleRoomId(BlockState state, Level level, BlockPos pos, ServerPlayer player) {
        // With MAX_ROOM_ID 13, the formula below gives 1 for 0, 6 for 5, 13 for 12 and 1 for 13,
        // so a fresh spawner's first shift-click picks room 1.
        int current = state.getValue(ROOM_ID);
        // Cycle 1 → MAX_ROOM_ID → 1 (skip 0)
        int next = (current % LockedDoorBlock.MAX_ROOM_ID) + 1;
        // Flag 3 notifies neighbours and sends the new state to clients.
        level.setBlock(pos, state.setValue(ROOM_ID, next), 3);
        player.sendSystemMessage(Component.literal(
                "§6Spawner is in room: §a" + LockedDoorBlock.ROOM_NAMES[next]
                        + " §7(ID " + next + ") §8– no “" + LockedDoorBlock.ROOM_NAMES[next] + "” key spawns here"));
    }

    /**
     * Stamps a held room key with this room's ID.
     */
    private void stampKey(BlockState state, ItemStack stack, ServerPlayer player) {
        int roomId = state.getValue(ROOM_ID);
        // A spawner never shift-clicked still holds the default 0; the key is left unchanged.
        if (roomId == 0) {
            player.sendSystemMessage(Component.literal(
                    "§cNo room ID set! Shift+click first to choose the ID."));
            return;
        }
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(
                "§6Key: §a" + LockedDoorBlock.ROOM_NAMES[roomId]));
        // A fresh tag replaces the whole custom data component, dropping any other keys on the
        // stack; LockedDoorBlock reads this RoomId integer back to match the key against a door.
        CompoundTag nbt = new CompoundTag();
        nbt.putInt("RoomId", roomId);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(nbt));
        player.sendSystemMessage(Component.literal(
                "§aKey stamped: §e" + LockedDoorBlock.ROOM_NAMES[roomId]));
    }

}
