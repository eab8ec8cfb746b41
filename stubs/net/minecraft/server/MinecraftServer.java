// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** One overworld, its players, scoreboard and commands; ticked by whoever runs it. */
public class MinecraftServer {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final ServerLevel overworld = new ServerLevel(this);
    private final Commands commands = new Commands();
    /** What the console was told. */
    public final List<Component> consoleLog = new ArrayList<>();
    /** Where every text a player or the console receives is echoed; the example server prints it. */
    public Consumer<String> echo = text -> { };

    public PlayerList getPlayerList() { return playerList; }
    public ServerLevel overworld() { return overworld; }
    public ServerScoreboard getScoreboard() { return scoreboard; }
    public Commands getCommands() { return commands; }
    public GameType getDefaultGameType() { return GameType.SURVIVAL; }

    /** Queues a task for the next tick; safe from any thread. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void sendSystemMessage(Component message) {
        consoleLog.add(message);
        echo.accept("[Server] " + message.getString());
    }

    /** Runs a command line as the console, at the world spawn. */
    public void runCommand(String line) {
        Vec3 at = Vec3.atBottomCenterOf(overworld.getSharedSpawnPos());
        commands.performPrefixedCommand(new CommandSourceStack(this, overworld, at, null), line);
    }

    public void tickServer() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        overworld.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        for (ServerPlayer player : new ArrayList<>(playerList.getPlayers())) player.tick();
    }
}
