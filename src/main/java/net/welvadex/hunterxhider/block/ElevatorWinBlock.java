/*
 * Ends the game in a hider win when a player tagged "hider" steps on this block while the game is
 * running. Every online player gets the win as a screen title and as a chat message, then
 * GameStartCommand.forceStop is called with the block's coordinates.
 */
package net.welvadex.hunterxhider.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.welvadex.hunterxhider.command.GameStartCommand;
import net.welvadex.hunterxhider.event.GameMechanicsHandler;

/**
 * Hider wins the moment they step on this block.
 * Any hider stepping on it while the game is running ends the game immediately.
 */
public class ElevatorWinBlock extends Block {

    public ElevatorWinBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Acts only on the server and only while GameMechanicsHandler reports a running game.
        if (level.isClientSide() || !GameMechanicsHandler.gameRunning) return;
        if (!(entity instanceof ServerPlayer player)) return;
        // Only entities carrying the "hider" tag trigger the win; other players standing here
        // cause nothing.
        if (!player.getTags().contains("hider")) return;

        MinecraftServer server = level.getServer();
        String playerName = player.getName().getString();
        Component winMsg = Component.literal("§a§l★ HIDER WINS! §e§l" + playerName + " §a§l★");

        server.getPlayerList().getPlayers().forEach(p -> {
            // The title packet shows the message as a large on-screen title, and the chat copy
            // follows it.
            p.connection.send(new ClientboundSetTitleTextPacket(winMsg));
            p.sendSystemMessage(winMsg);
        });
        // The ServerLevel cast holds because client-side calls returned at the first check.
        GameStartCommand.forceStop(server, (ServerLevel) level, pos.getX(), pos.getY(), pos.getZ());
    }
}
