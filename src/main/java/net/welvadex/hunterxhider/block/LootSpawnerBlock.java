/*
 * A block that carries a loot spawner block entity and stores a boolean ACTIVE state. While ACTIVE
 * is false, it draws as a normal model with the default shapes, and a use opens the entity's chest
 * menu. While ACTIVE is true, it renders as invisible and each shape query returns an empty shape,
 * so players see, aim at and bump into nothing. A use does nothing while
 * GameMechanicsHandler.gameRunning is set. The items live in the block entity; this class only
 * decides visibility and access.
 */
package net.welvadex.hunterxhider.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.welvadex.hunterxhider.block.entity.LootSpawnerBlockEntity;
import net.welvadex.hunterxhider.event.GameMechanicsHandler;

import org.jetbrains.annotations.Nullable;

/**
 * ─────────────────────────────────────────────────────────────────────────────
 *  LOOT SPAWNER BLOCK
 * ─────────────────────────────────────────────────────────────────────────────
 *
 *  Holds the loot that a game start hands out as standing loot.
 *
 *  Interactions (ignored while a game is running):
 *    Right-click (block or item) → open the block entity's menu
 * ─────────────────────────────────────────────────────────────────────────────
 */
public class LootSpawnerBlock extends BaseEntityBlock {

    /**
     * While true, the spawner is hidden. It has no model, no outline and no collision.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public LootSpawnerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New spawners start visible. The Block constructor has already built stateDefinition from
        // createBlockStateDefinition, so ACTIVE is known here and setValue does not throw.
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this the state has no ACTIVE property, and every getValue(ACTIVE) below would
        // throw.
        builder.add(ACTIVE);
    }

    // ── Invisibility when active ──────────────────────────────────────────────

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // INVISIBLE skips the block model only. The block entity stays in place and keeps its
        // items.
        return state.getValue(ACTIVE) ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // getShape is the outline and hit shape. When it is empty, the hidden spawner shows no
        // outline and cannot be aimed at with the crosshair.
        return state.getValue(ACTIVE) ? Shapes.empty() : super.getShape(state, level, pos, context);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Empty collision lets players and other entities walk straight through the hidden
        // spawner.
        return state.getValue(ACTIVE) ? Shapes.empty() : super.getCollisionShape(state, level, pos, context);
    }

    @Override
    protected VoxelShape getVisualShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context) {
        // Keeps the visual shape in step with the other shapes, so no shape query gives away the
        // hidden block.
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
        // Each spawner gets its own LootSpawnerBlockEntity, which owns the 27 saved slots that the
        // menu edits.
        return new LootSpawnerBlockEntity(pos, state);
    }

    // ── Interaction ───────────────────────────────────────────────────────────

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // PASS hands the interaction on to other handling instead of claiming it, and no menu
        // opens during a game.
        if (GameMechanicsHandler.gameRunning) return InteractionResult.PASS;

        // The menu is opened on the server only. The block entity is what openMenu receives.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof LootSpawnerBlockEntity be) {
            player.openMenu(be);
        }
        // SUCCESS is returned on both sides, even when no matching block entity is found, so the
        // client swings the hand and stops trying further use actions.
        return InteractionResult.SUCCESS;
    }
}
