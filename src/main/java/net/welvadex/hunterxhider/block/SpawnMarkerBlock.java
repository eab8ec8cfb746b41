/*
 * A plain marker block with an ACTIVE flag. Like the loot spawner, it switches between a visible
 * solid block and an invisible one with no outline, collision or visual shape. It has no block
 * entity and no interaction of its own; it only stores the flag and answers render and shape
 * queries from it.
 */
package net.welvadex.hunterxhider.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Marks where hiders (HIDER_SPAWN) or the hunter (HUNTER_SPAWN) are sent when a game starts.
 */
public class SpawnMarkerBlock extends Block {

    /**
     * While true, the marker is hidden. It has no model, no outline and no collision.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public SpawnMarkerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Markers start visible, so a map maker can see and reach them while building.
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // getValue(ACTIVE) in every override below depends on this property being declared.
        builder.add(ACTIVE);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return state.getValue(ACTIVE) ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // An empty outline means the hidden marker cannot be aimed at or broken by looking at it.
        return state.getValue(ACTIVE) ? Shapes.empty() : super.getShape(state, level, pos, context);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // With ACTIVE set, players pass through the marker even while standing on its spot.
        return state.getValue(ACTIVE) ? Shapes.empty() : super.getCollisionShape(state, level, pos, context);
    }

    @Override
    protected VoxelShape getVisualShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context) {
        return state.getValue(ACTIVE) ? Shapes.empty() : super.getVisualShape(state, reader, pos, context);
    }
}
