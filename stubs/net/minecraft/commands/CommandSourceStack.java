// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/** Who runs a command (the console when player is null), where and in which level. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, ServerPlayer player) {
        this.server = server;
        this.level = level;
        this.position = position;
        this.player = player;
    }

    public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return position; }
    public ServerPlayer getPlayer() { return player; }

    /** The console has every level; a player has the operators' level 4 when opped, else 0. */
    public boolean hasPermission(int level) {
        return (player == null || server.getPlayerList().isOp(player) ? 4 : 0) >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        send(message.get());
    }

    public void sendFailure(Component message) {
        send(Component.literal("§c" + message.getString()));
    }

    private void send(Component message) {
        if (player != null) player.sendSystemMessage(message);
        else server.sendSystemMessage(message);
    }
}
