// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Blocks {
    public static final Block AIR = new Block(BlockBehaviour.Properties.of()) {
        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Shapes.empty();
        }
    };
    /**
     * STONE and BARRIER get default properties here, so both break instantly, unlike Minecraft.
     */
    public static final Block STONE = new Block(BlockBehaviour.Properties.of());
    public static final Block BARRIER = new Block(BlockBehaviour.Properties.of());
    public static final Block OAK_SIGN = new SignBlock(BlockBehaviour.Properties.of());
}
