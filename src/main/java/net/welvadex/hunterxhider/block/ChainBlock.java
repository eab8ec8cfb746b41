package net.welvadex.hunterxhider.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Blocks an escape route. Left-click never mines it; GameMechanicsHandler removes it when a
 * Bolt Cutter is used, and /game stop puts it back.
 */
public class ChainBlock extends Block {

    public ChainBlock(BlockBehaviour.Properties props) {
        super(props);
    }
}
