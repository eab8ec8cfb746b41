/*
 * A block with a boolean "active" state that, when active, acts as a wall only for players
 * carrying the "hunter" tag, while every other entity passes through. The collision shape is
 * picked per entity from the collision context. The outline shape is empty when active and a full
 * cube otherwise. Occlusion is always empty and faces are never culled, so neighbouring blocks
 * keep being drawn around it.
 */
package net.welvadex.hunterxhider.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * SafeZone-Block: im aktiven Zustand eine unsichtbare Grenze nur für Hunter.
 * Hunter können sie nicht überqueren. Hider können frei raus und rein.
 */
public class SafeZoneBlock extends Block {

    /**
     * Defaults to false through the constructor, so a newly placed block blocks nobody and shows a
     * full outline.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public SafeZoneBlock(BlockBehaviour.Properties props) {
        super(props);
        this.registerDefaultState(this.stateDefinition.any().setValue(ACTIVE, false));
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // ACTIVE must be registered here, or the setValue call in the constructor would throw for
        // an unknown property.
        builder.add(ACTIVE);
    }

    // Aktiv: nur Spieler mit "hunter"-Tag werden blockiert
    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // When inactive, nobody collides, even though the outline is still a full cube.
        if (!state.getValue(ACTIVE)) return Shapes.empty();
        // Only entity contexts carry an entity; any other context falls through to the empty shape
        // below.
        if (ctx instanceof EntityCollisionContext ecc) {
            Entity entity = ecc.getEntity();
            // Reads the scoreboard tags that the role command sets; a "hider" tag or no tag means
            // passing through.
            if (entity instanceof Player p
                    && p.getTags().contains("hunter")) {
                return Shapes.block();
            }
        }
        return Shapes.empty();
    }

    // Umriss: leer wenn aktiv, sonst voller Block
    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Inactive gives a full-cube outline so the block can be picked; active leaves nothing to
        // select.
        return state.getValue(ACTIVE) ? Shapes.empty() : Shapes.block();
    }

    /**
     * Never occludes, so faces of neighbouring blocks stay visible behind it.
     */
    public VoxelShape getOcclusionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.empty();
    }

    public boolean skipRendering(BlockState state, BlockState adjacentState, Direction side) {
        // Returning false means none of this block's faces are culled against neighbours.
        return false;
    }
}
