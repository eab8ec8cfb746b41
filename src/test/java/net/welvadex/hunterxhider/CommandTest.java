/*
 * Drives the mod's role, weapon, game and test commands against the per-test server that HostTest
 * builds. It checks what each command leaves behind: player tags, the hxh_alive scoreboard, chat
 * lines and title packets sent to players, and the state of placed blocks. Commands reach the
 * server either through runCommand, where errors come back as chat to the source, or through run,
 * which goes straight to the dispatcher and returns the command's count. Most tests begin with
 * startGame, which leaves Alice hunter and Bob hider in a running game. Game state sits in static
 * fields of GameMechanicsHandler, so each test depends on HostTest's after-each stop and
 * hitsToKill reset.
 */
package net.welvadex.hunterxhider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.scores.DisplaySlot;
import net.welvadex.hunterxhider.block.GeneratorBlock;
import net.welvadex.hunterxhider.block.KeySpawnerBlock;
import net.welvadex.hunterxhider.block.LightBlock;
import net.welvadex.hunterxhider.block.LightSwitchBlock;
import net.welvadex.hunterxhider.block.LootSpawnerBlock;
import net.welvadex.hunterxhider.block.SafeZoneBlock;
import net.welvadex.hunterxhider.block.SpawnMarkerBlock;
import net.welvadex.hunterxhider.block.TrapBlock;
import net.welvadex.hunterxhider.event.GameMechanicsHandler;
import net.welvadex.hunterxhider.init.ModBlocks;
import net.welvadex.hunterxhider.init.ModItems;

class CommandTest extends HostTest {

    static String plain(String text) {
        // Removes every section sign together with the one character after it, so "§cHunter"
        // becomes "Hunter" and texts can be compared without colour codes.
        return text.replaceAll("§.", "");
    }

    /** Runs a line through the host's dispatcher as the player, to read the count the command returns. */
    int run(ServerPlayer player, String line) throws CommandSyntaxException {
        // A parse or argument error surfaces as a thrown CommandSyntaxException that fails the
        // test, rather than as a chat line to the player as with runCommand.
        return server.getCommands().getDispatcher().execute(line, new CommandSourceStack(server, level, player.position(), player));
    }

    int score(String holder) {
        ServerScoreboard sb = server.getScoreboard();
        // The holder is a lambda naming the scoreboard line, so lines such as "§cHunter" are read
        // by name; getOrCreatePlayerScore adds the entry if it is absent instead of returning
        // nothing.
        return sb.getOrCreatePlayerScore(() -> holder, sb.getObjective("hxh_alive")).get();
    }

    @Test
    void roleHunterAndHiderSetTheTagTellThePlayerAndUpdateTheScoreboard() throws Exception {
        ServerPlayer[] p = startGame();
        ServerPlayer alice = p[0], bob = p[1];
        // One target yields a count of 1; Bob's hider tag from startGame is replaced by hunter,
        // not joined by it.
        assertEquals(1, run(alice, "role hunter Bob"));
        assertEquals(Set.of("hunter"), bob.getTags());
        assertEquals("You are now HUNTER.", plain(last(bob.messages)));
        // With both players now hunters the Hunter line counts 2 and the Hider line drops to 0, so
        // each line holds the number of players with that role.
        assertEquals(2, score("§cHunter"));
        assertEquals(0, score("§aHider"));
        // @a matches both players, so the count is 2 and Alice's hunter tag gives way to hider.
        assertEquals(2, run(alice, "role hider @a"));
        assertEquals(Set.of("hider"), alice.getTags());
        assertEquals(Set.of("hider"), bob.getTags());
        assertEquals("You are now HIDER.", plain(last(bob.messages)));
        assertEquals(0, score("§cHunter"));
        assertEquals(2, score("§aHider"));
    }

    @Test
    void roleClearRemovesBothTagsOfTheTargetOnly() {
        ServerPlayer alice = join("Alice"), bob = join("Bob");
        alice.runCommand("/role hunter Alice");
        // Adding hider by hand gives Alice both tags at once, so the clear must drop each of them.
        alice.addTag("hider");
        alice.runCommand("/role hider Bob");
        alice.runCommand("/role clear Alice");
        assertTrue(alice.getTags().isEmpty());
        // Bob keeps his tag: clear touches only the named target.
        assertEquals(Set.of("hider"), bob.getTags());
        assertTrue(told(alice, "Your role was removed."));
    }

    @Test
    void roleListShowsHuntersHidersAndPlayersWithoutRole() {
        ServerPlayer alice = join("Alice");
        join("Bob");
        join("Carol");
        join("Dave");
        // Run from the console, so the reply lands in consoleLog; an empty role shows "-" and
        // names are separated by single spaces.
        server.runCommand("/role list");
        assertEquals("Hunter: -\nHider: -\nNo role: Alice Bob Carol Dave", plain(last(server.consoleLog)));
        alice.runCommand("/role hunter Alice");
        alice.runCommand("/role hider Bob");
        alice.runCommand("/role hider Carol");
        server.runCommand("/role list");
        // Dave, given no role, is the only name left under No role.
        assertEquals("Hunter: Alice\nHider: Bob Carol\nNo role: Dave", plain(last(server.consoleLog)));
    }

    @Test
    void weaponSetsHitsToKillAndTellsEveryoneWithSuffixForOneAndFive() {
        ServerPlayer alice = join("Alice"), bob = join("Bob");
        alice.runCommand("/weapon 1");
        assertEquals(1, GameMechanicsHandler.hitsToKill);
        // Bob gets the line though Alice ran the command: the setting is sent to every player, and
        // 1 carries the suffix Instant kill.
        assertEquals("Hunter weapon: 1 hits to kill (Instant kill)", plain(last(bob.messages)));
        alice.runCommand("/weapon 5");
        assertEquals("Hunter weapon: 5 hits to kill (Very weak)", plain(last(bob.messages)));
        // A middle value such as 2 gets no suffix; only the ends 1 and 5 do.
        alice.runCommand("/weapon 2");
        assertEquals(2, GameMechanicsHandler.hitsToKill);
        assertEquals("Hunter weapon: 2 hits to kill", plain(last(alice.messages)));
        // Three runs, three lines for Bob: each run sends exactly one message to each player.
        assertEquals(3, bob.messages.size());
    }

    @Test
    void roleAndWeaponArgumentErrorsAreReportedToTheSourceAndChangeNothing() {
        ServerPlayer alice = join("Alice"), bob = join("Bob");
        alice.runCommand("/role hunter Alice");
        // Clearing here leaves only the replies to the four failing commands below in the count.
        alice.messages.clear();
        alice.runCommand("/role hider Zed");
        alice.runCommand("/role clear Zed");
        // 0 and 6 lie outside the range the command takes, so both are refused and hitsToKill
        // stays at the default 3 that HostTest restores.
        alice.runCommand("/weapon 0");
        alice.runCommand("/weapon 6");
        assertEquals(Set.of("hunter"), alice.getTags());
        assertEquals(3, GameMechanicsHandler.hitsToKill);
        List<String> told = alice.messages.stream().map(Component::getString).toList();
        assertEquals(4, told.size(), told.toString());
        // The first two replies are the unknown-player errors for Zed; the two weapon replies are
        // only counted, not read.
        assertTrue(told.get(0).contains("No player") && told.get(1).contains("No player"), told.toString());
        assertTrue(bob.messages.isEmpty());
    }

    @Test
    void playersWhoAreNotOperatorsMayRunNoneOfTheModsCommands() {
        ServerPlayer[] p = startGame();
        // Zed joins through the player list directly, skipping the op step that join performs.
        ServerPlayer alice = p[0], bob = p[1], zed = server.getPlayerList().placeNewPlayer("Zed");
        // Alice's message count is taken first so that any broadcast caused by Zed would show up
        // as extra lines.
        int toldAlice = alice.messages.size();
        List<String> lines = List.of("/game stop", "/game start", "/test beta", "/role clear Bob", "/role hunter Zed", "/weapon 1");
        lines.forEach(zed::runCommand);
        // One tick lets any game start or stop that a command queued take effect before the
        // checks.
        tick(1);
        assertTrue(GameMechanicsHandler.gameRunning);
        assertEquals(Set.of("hider"), bob.getTags());
        assertTrue(zed.getTags().isEmpty());
        assertEquals(3, GameMechanicsHandler.hitsToKill);
        assertEquals(toldAlice, alice.messages.size());
        // Each of the six lines gets the dispatcher's unknown-command reply, so for a non-operator
        // the dispatcher treats the commands as unknown rather than the commands answering with
        // their own refusal.
        assertEquals(lines.size(), zed.messages.stream().filter(m -> m.getString().contains("Unknown or incomplete command")).count());
    }

    @Test
    void gameStartCountsDownTenToOneASecondApartThenStartsTheGame() throws Exception {
        set(4, 63, 4, ModBlocks.HIDER_SPAWN.get());
        set(-4, 63, -4, ModBlocks.HUNTER_SPAWN.get());
        // Alice alone takes a role; Bob is left for the start to make hider.
        ServerPlayer alice = join("Alice"), bob = join("Bob");
        alice.runCommand("/role hunter Alice");
        alice.runCommand("/game start");
        List<String> titles = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        // A 15 s wall-clock deadline ends the loop if the countdown stalls, so the assertions fail
        // instead of the test hanging.
        long end = System.nanoTime() + 15_000_000_000L;
        // The countdown runs on real time, so the loop ticks once per 50 ms and reads only the
        // packets past seen, recording each title once with the time it was noticed.
        for (int seen = 0; !GameMechanicsHandler.gameRunning && System.nanoTime() < end; Thread.sleep(50)) {
            tick(1);
            for (; seen < bob.connection.sent.size(); seen++)
                if (bob.connection.sent.get(seen) instanceof ClientboundSetTitleTextPacket t) {
                    titles.add(plain(t.text().getString()));
                    times.add(System.nanoTime());
                }
        }
        // 11 - i turns i = 1..10 into 10 down to 1, followed by the final GAME STARTING! title.
        assertEquals(Stream.concat(IntStream.rangeClosed(1, 10).mapToObj(i -> "Game starts in: " + (11 - i)),
                Stream.of("GAME STARTING!")).toList(), titles);
        // Only the gaps between the ten numbered titles are checked; the 800 to 1600 ms window
        // allows for the 50 ms polling and scheduling delays around one second.
        for (int i = 1; i < 10; i++) {
            long gap = (times.get(i) - times.get(i - 1)) / 1_000_000;
            assertTrue(gap >= 800 && gap <= 1600, "title " + i + " came " + gap + " ms after the one before");
        }
        assertTrue(GameMechanicsHandler.gameRunning);
        assertTrue(bob.getTags().contains("hider"));
        // 4.5 is the centre of the hider spawn column at x 4.
        assertEquals(4.5, bob.getX());
        assertTrue(alice.getInventory().getItem(0).is(ModItems.HUNTER_WEAPON.get()));
    }

    @Test
    void gameStopResetsBlocksPlayersAndScoreboard() throws InterruptedException {
        // One of each block that the game changes is placed on the floor so the stop can be
        // checked against all of them.
        BlockPos loot = set(-6, 64, 6, ModBlocks.LOOT_SPAWNER.get()), key = set(-5, 64, 6, ModBlocks.KEY_SPAWNER.get());
        BlockPos safe = set(-4, 64, 6, ModBlocks.SAFE_ZONE.get()), trap = set(-3, 64, 6, ModBlocks.BERRY_TRAP.get());
        BlockPos gen1 = set(6, 64, 0, ModBlocks.GENERATOR.get()), gen2 = set(6, 64, 1, ModBlocks.GENERATOR.get());
        BlockPos light = set(0, 64, -6, ModBlocks.LIGHT_BLOCK.get()), lightSwitch = set(1, 64, -6, ModBlocks.LIGHT_SWITCH.get());
        BlockPos door = pos(2, 64, -6), doorTop = door.above();
        // The door's two halves are set one by one; the upper half copies the lower's state with
        // only HALF changed.
        level.setBlock(door, ModBlocks.LOCKED_DOOR.get().defaultBlockState().setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER), 3);
        level.setBlock(doorTop, at(door).setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), 3);
        BlockPos chain = set(3, 64, -6, ModBlocks.CHAIN_BLOCK.get()), controller = set(-6, 64, -2, ModBlocks.ELEVATOR_CONTROLLER.get());
        BlockPos lift = set(-6, 64, 0, ModBlocks.ELEVATOR_DOOR.get()), liftTop = set(-6, 65, 0, ModBlocks.ELEVATOR_DOOR.get());
        ServerPlayer[] p = startGame();
        ServerPlayer alice = p[0], bob = p[1];
        // Bob, the hider, uses every block: he opens the door, flips the switch, fuels both
        // generators, starts the elevator and cuts the chain.
        bob.useItemOn(door, Direction.NORTH);
        bob.useItemOn(lightSwitch, Direction.NORTH);
        hold(bob, new ItemStack(ModItems.FUEL.get(), 6));
        // The first three uses go to gen1 and the last three to gen2, taking one fuel each from
        // the stack of six.
        for (int i = 0; i < 6; i++) bob.useItemOn(i < 3 ? gen1 : gen2, Direction.UP);
        bob.useItemOn(controller, Direction.UP);
        hold(bob, ModItems.BOLT_CUTTER.get());
        bob.leftClickBlock(chain);
        hold(bob, ModItems.SMOKE_BOMB.get());
        // the elevator's worker thread queues its first layer at once; tick until the server has run it
        for (long end = System.currentTimeMillis() + 2000; !at(lift).is(Blocks.BARRIER) && System.currentTimeMillis() < end; Thread.sleep(5)) tick(1);
        // These preconditions prove every block left its starting state, so the checks after the
        // stop show that the stop restored each one.
        assertTrue(at(lift).is(Blocks.BARRIER) && at(chain).isAir() && at(door).getValue(DoorBlock.OPEN) && !at(light).getValue(LightBlock.LIT));
        // Alice still has the blindness and slowness that the start gives the hunter, which the
        // stop must clear.
        assertTrue(!standingLoot().isEmpty() && alice.hasEffect(MobEffects.BLINDNESS) && alice.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));

        alice.runCommand("/game stop");

        // Every spawner, marker, safe zone and trap is back to inactive.
        assertFalse(at(loot).getValue(LootSpawnerBlock.ACTIVE) || at(key).getValue(KeySpawnerBlock.ACTIVE));
        assertFalse(at(pos(4, 63, 4)).getValue(SpawnMarkerBlock.ACTIVE) || at(pos(-4, 63, -4)).getValue(SpawnMarkerBlock.ACTIVE));
        assertFalse(at(safe).getValue(SafeZoneBlock.ACTIVE) || at(trap).getValue(TrapBlock.ACTIVE));
        assertEquals(0, at(gen1).getValue(GeneratorBlock.FUEL_LEVEL) + at(gen2).getValue(GeneratorBlock.FUEL_LEVEL));
        assertFalse(at(door).getValue(DoorBlock.OPEN) || at(doorTop).getValue(DoorBlock.OPEN));
        // The stop relights the light and turns the switch back on, undoing Bob's flip.
        assertTrue(at(light).getValue(LightBlock.LIT) && at(lightSwitch).getValue(LightSwitchBlock.ON));
        assertTrue(at(chain).is(ModBlocks.CHAIN_BLOCK.get()));
        assertTrue(at(lift).is(ModBlocks.ELEVATOR_DOOR.get()) && at(liftTop).is(ModBlocks.ELEVATOR_DOOR.get()));
        assertTrue(standingLoot().isEmpty());
        for (ServerPlayer player : p) {
            // Every player ends at the centre of block (0, 64, 0), on top of the floor, whatever
            // their role.
            assertEquals(List.of(0.5, 64.0, 0.5), List.of(player.getX(), player.getY(), player.getZ()));
            assertTrue(player.getTags().isEmpty());
            // Every slot of the inventory is checked, armour and offhand included, as
            // getContainerSize covers them all.
            assertTrue(IntStream.range(0, player.getInventory().getContainerSize()).allMatch(i -> player.getInventory().getItem(i).isEmpty()));
            assertFalse(player.hasEffect(MobEffects.BLINDNESS) || player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        }
        ServerScoreboard sb = server.getScoreboard();
        // The stop removes the objective, the sidebar display and the hxh_hidden team, not just
        // their contents.
        assertNull(sb.getObjective("hxh_alive"));
        assertNull(sb.getDisplayObjective(DisplaySlot.SIDEBAR));
        assertNull(sb.getPlayerTeam("hxh_hidden"));
    }
}
