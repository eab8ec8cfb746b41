/*
 * A thin floor plate through which a hider escapes. Once GameMechanicsHandler.hatchesOpen is set
 * and the game is running, a player tagged "hider" stepping on it triggers an escape announcement
 * to all online players and GameStartCommand.forceStop at the hatch position. The same low box
 * serves as both outline and collision shape.
 */
package net.welvadex.hunterxhider.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.welvadex.hunterxhider.command.GameStartCommand;
import net.welvadex.hunterxhider.event.GameMechanicsHandler;

public class EscapeHatchBlock extends Block {

    /**
     * In pixel units, from 0 to 16 on X and Z and 0 to 3 on Y: a full-width plate 3/16 of a block
     * tall.
     */
    private static final VoxelShape PLATE = Block.box(0, 0, 0, 16, 3, 16);

    public EscapeHatchBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return PLATE;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return PLATE;
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        if (level.isClientSide() || !GameMechanicsHandler.gameRunning) return;
        // While the hatches are closed, the plate behaves as ordinary floor and nothing happens.
        if (!GameMechanicsHandler.hatchesOpen) return; // hatches locked
        if (!(entity instanceof ServerPlayer player)) return;
        if (!player.getTags().contains("hider")) return;

        MinecraftServer server = level.getServer();
        // Each online player receives the message both as a title packet and in chat before the
        // game is stopped.
        Component winMsg = Component.literal("§a§l★ HIDER ESCAPED! §e§l" + player.getName().getString() + " §a§l★");
        server.getPlayerList().getPlayers().forEach(p -> {
            p.connection.send(new ClientboundSetTitleTextPacket(winMsg));
            p.sendSystemMessage(winMsg);
        });
        // The ServerLevel cast holds because client-side calls returned at the first check.
        GameStartCommand.forceStop(server, (ServerLevel) level, pos.getX(), pos.getY(), pos.getZ());
    }
}
