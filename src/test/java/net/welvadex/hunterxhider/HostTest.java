/*
 * Shared setup for the test classes here: the mod is loaded once per class, each test gets a new
 * server with a stone floor from -8 to 8 on x and z, and each test ends with a forced game stop.
 * Helpers place and read blocks, advance ticks, put items in a player's hand, and search what
 * players were sent as chat or title packets. startGame builds the common opening that most tests
 * begin from: a running game with Alice as hunter and Bob as hider.
 */
package net.welvadex.hunterxhider;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.welvadex.hunterxhider.command.GameStartCommand;
import net.welvadex.hunterxhider.event.GameMechanicsHandler;
import net.welvadex.hunterxhider.init.ModBlocks;

/** Boots the mod as the host does (integrated client and server), with a fresh server per test on a stone floor at y 63. */
abstract class HostTest {
    protected MinecraftServer server;
    protected ServerLevel level;

    @BeforeAll
    static void loadMod() {
        // Static and run before all tests of a class, so the mod's registries are filled once.
        ModLoader.load(Dist.CLIENT);
    }

    @BeforeEach
    void startServer() {
        // A new server per test keeps world and player state apart between tests; static game
        // fields are handled in stopGame.
        server = new MinecraftServer();
        level = server.overworld();
        // 17 by 17 stone blocks, x and z from -8 to 8, all at y 63, so y 64 is the standing
        // height.
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 8; z++) set(x, 63, z, Blocks.STONE);
    }

    @AfterEach
    void stopGame() {
        // Runs after every test, including ones that failed or never started a game, so the next
        // test begins with no game running; GameMechanicsHandler keeps its state in static fields
        // that outlive the server.
        GameStartCommand.forceStop(server, level, 0, 64, 0);
        // Weapon tests change this static; 3 is the value the other tests expect.
        GameMechanicsHandler.hitsToKill = 3;
    }

    /** A player joins as an operator, who may run the mod's commands. */
    ServerPlayer join(String name) {
        ServerPlayer player = server.getPlayerList().placeNewPlayer(name);
        server.getPlayerList().op(player);
        return player;
    }

    static BlockPos pos(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }

    BlockPos set(int x, int y, int z, Block block) {
        BlockPos pos = pos(x, y, z);
        // Flag 3 sends a block update and syncs the change to clients.
        level.setBlock(pos, block.defaultBlockState(), 3);
        return pos;
    }

    BlockState at(BlockPos pos) {
        return level.getBlockState(pos);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    static void hold(ServerPlayer player, ItemLike item) {
        hold(player, new ItemStack(item));
    }

    static void hold(ServerPlayer player, ItemStack stack) {
        // Replaces whatever is in the selected hotbar slot, so the next use or attack is made with
        // this stack.
        player.getInventory().setItem(player.getInventory().selected, stack);
    }

    /** The item frames that a game start put out as standing loot. */
    List<ItemFrame> standingLoot() {
        List<ItemFrame> frames = new ArrayList<>();
        level.getEntities().getAll().forEach(e -> {
            // Only frames whose persistent data carries StandingLoot count, so other item frames
            // in the world are ignored.
            if (e instanceof ItemFrame f && f.getPersistentData().getBoolean("StandingLoot")) frames.add(f);
        });
        return frames;
    }

    static boolean told(ServerPlayer player, String text) {
        // Matches a substring of the message text, which still holds § codes, so the searched text
        // must not span one.
        return player.messages.stream().anyMatch(c -> c.getString().contains(text));
    }

    static boolean titled(ServerPlayer player, String text) {
        return player.connection.sent.stream().anyMatch(p -> p instanceof ClientboundSetTitleTextPacket t
                && t.text().getString().contains(text));
    }

    static String last(List<Component> lines) {
        // An empty list gives "", so checks on the last line fail by comparison instead of
        // throwing.
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1).getString();
    }

    /** A hider spawn at (4, 63, 4), a hunter spawn at (-4, 63, -4); Alice is hunter, Bob hider; /test beta run by Alice. */
    ServerPlayer[] startGame() {
        set(4, 63, 4, ModBlocks.HIDER_SPAWN.get());
        set(-4, 63, -4, ModBlocks.HUNTER_SPAWN.get());
        ServerPlayer hunter = join("Alice"), hider = join("Bob");
        hunter.runCommand("/role hunter Alice");
        // Bob gets no role here; the start makes him hider.
        hunter.runCommand("/test beta");
        // One tick lets any start work that waits for a server tick run before the test continues.
        tick(1);
        // Emptying frozenHunters means a test starts with no hunter in it, so Alice's first weapon
        // hit lands.
        GameMechanicsHandler.frozenHunters.clear();
        return new ServerPlayer[] {hunter, hider};
    }
}
