package net.welvadex.hunterxhider.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Blocks the elevator shaft until the Elevator Controller is used,
 * after which these blocks are removed layer by layer.
 */
public class ElevatorDoorBlock extends Block {

    /**
     * Has no behaviour of its own. ElevatorControllerBlock finds these by block type within its
     * search radius.
     */
    public ElevatorDoorBlock(BlockBehaviour.Properties props) {
        super(props);
    }
}
