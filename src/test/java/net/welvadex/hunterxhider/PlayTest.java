/*
 * Plays through what happens in a running game: taking standing loot, the elevator that two full
 * generators power, the win block and escape hatch, the electrical sabotage, weapon hits, downing,
 * revival and bleeding out. Each test starts from HostTest.startGame, with extra blocks or players
 * set up first. Timed rules are checked by exact tick counts, except for the elevator, whose
 * layers open on wall-clock time and are polled through waitUntil.
 */
package net.welvadex.hunterxhider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.welvadex.hunterxhider.block.LightBlock;
import net.welvadex.hunterxhider.event.GameMechanicsHandler;
import net.welvadex.hunterxhider.init.ModBlocks;
import net.welvadex.hunterxhider.init.ModItems;

class PlayTest extends HostTest {

    /** The one standing loot frame that /test beta puts out for a single loot spawner. */
    ItemFrame lootFrame() {
        // Returns null when no frame stands, which is what a test expects after the loot is taken.
        return standingLoot().stream().findFirst().orElse(null);
    }

    void fill(ServerPlayer player, BlockPos generator, int fuel) {
        // The hand is refilled with a single fuel before each use, so exactly fuel units go in.
        for (int i = 0; i < fuel; i++) {
            hold(player, ModItems.FUEL.get());
            player.useItemOn(generator, Direction.UP);
        }
    }

    static void fall(ServerPlayer player) {
        // 20 damage is a full default health bar; in a game this downs a hider and leaves 6
        // health, as the downed test checks.
        player.hurt(new DamageSource(null), 20);
    }

    static boolean door(BlockState state) {
        return state.is(ModBlocks.ELEVATOR_DOOR.get());
    }

    @Test
    void hittingStandingLootTakesItsItemAndRemovesTheFrame() {
        set(0, 64, 6, ModBlocks.LOOT_SPAWNER.get());
        ServerPlayer bob = startGame()[1];
        ItemFrame frame = lootFrame();
        // Attacking, not right-clicking, is what takes loot: the fuel goes to slot 0 and the frame
        // is removed.
        bob.attack(frame);
        assertTrue(bob.getInventory().getItem(0).is(ModItems.FUEL.get()));
        assertTrue(frame.isRemoved());
        assertEquals(null, lootFrame());
    }

    @Test
    void standingLootRefusesAFullInventoryARightClickAndAFrozenHunter() {
        set(0, 64, 6, ModBlocks.LOOT_SPAWNER.get());
        ServerPlayer[] p = startGame();
        ServerPlayer alice = p[0], bob = p[1];
        ItemFrame frame = lootFrame();
        // Filling the 36 main inventory slots leaves no room for the fuel.
        for (int i = 0; i < 36; i++) bob.getInventory().setItem(i, new ItemStack(ModItems.BOLT_CUTTER.get()));
        bob.attack(frame);
        assertTrue(last(bob.messages).contains("Inventory full!"));
        assertFalse(frame.isRemoved());

        bob.getInventory().clearContent();
        // A right-click with a smoke bomb in hand neither swaps the frame's item nor turns it, and
        // the bomb is not used up.
        hold(bob, ModItems.SMOKE_BOMB.get());
        bob.interactOn(frame);
        assertTrue(frame.getItem().is(ModItems.FUEL.get()));
        assertEquals(0, frame.getRotation());
        assertEquals(1, bob.getMainHandItem().getCount());

        // Alice's weapon hit on Bob freezes her, so her attack on the frame that follows does
        // nothing.
        alice.attack(bob);
        alice.attack(frame);
        assertFalse(frame.isRemoved());
        // Slots 0 and 1 hold the weapon and scanner from the start, so slot 2 is where the fuel
        // would have gone.
        assertTrue(alice.getInventory().getItem(2).isEmpty());
    }

    @Test
    void elevatorOpensItsDoorLayersFromTheLowestUpAcrossThirtySeconds() throws InterruptedException {
        BlockPos controller = set(0, 64, -5, ModBlocks.ELEVATOR_CONTROLLER.get());
        BlockPos g1 = set(-6, 64, 6, ModBlocks.GENERATOR.get()), g2 = set(6, 64, 6, ModBlocks.GENERATOR.get());
        // Three layers: two doors at y 64, one at y 65 and one at y 66, all within reach of the
        // controller five blocks away.
        BlockPos low = set(0, 64, 0, ModBlocks.ELEVATOR_DOOR.get()), lowSide = set(1, 64, 0, ModBlocks.ELEVATOR_DOOR.get());
        BlockPos mid = set(0, 65, 0, ModBlocks.ELEVATOR_DOOR.get()), top = set(0, 66, 0, ModBlocks.ELEVATOR_DOOR.get());
        // a second elevator, out of the first one's reach, with a single layer of doors
        BlockPos oneLayerController = set(0, 64, -20, ModBlocks.ELEVATOR_CONTROLLER.get()), only = set(0, 64, -17, ModBlocks.ELEVATOR_DOOR.get());
        ServerPlayer bob = startGame()[1];
        // Three fuel fills a generator; the elevator needs both full.
        fill(bob, g1, 3);
        fill(bob, g2, 3);
        // Timing starts before the use so each layer's delay is measured from the moment of the
        // click.
        long start = System.currentTimeMillis();
        bob.useItemOn(controller, Direction.UP);
        bob.useItemOn(oneLayerController, Direction.UP);
        assertTrue(told(bob, "The elevator arrives in"));
        waitUntil(() -> !door(at(low)));
        // The lowest layer goes within the first second.
        assertTrue(System.currentTimeMillis() - start < 1000);
        // Both doors of a layer change together, into barriers.
        assertTrue(at(low).is(Blocks.BARRIER) && at(lowSide).is(Blocks.BARRIER));
        assertTrue(door(at(mid)) && door(at(top)));

        waitUntil(() -> !door(at(mid)));
        long middle = System.currentTimeMillis() - start;
        // The middle layer opens between 15 and 20 s.
        assertTrue(middle >= 15000 && middle < 20000, "middle layer after " + middle + " ms");
        assertTrue(at(low).is(Blocks.BARRIER) && door(at(top)));
        waitUntil(() -> System.currentTimeMillis() - start >= 25000);
        // A lone layer is also the lowest, yet it does not open at once as the lowest of three
        // did.
        assertTrue(door(at(only)), "a single layer waits the whole 30 s");

        waitUntil(() -> !door(at(top)) && !door(at(only)));
        long last = System.currentTimeMillis() - start;
        // The top and lone layers both open between 30 and 31 s.
        assertTrue(last >= 30000 && last < 31000, "top and single layers after " + last + " ms");
        // By then the lower layers have turned from barriers into air.
        assertTrue(at(low).isAir() && at(lowSide).isAir() && at(mid).isAir());
        // Each of the two elevators announces its arrival once.
        assertEquals(2, bob.messages.stream().filter(c -> c.getString().contains("The elevator is here!")).count());

        bob.runCommand("/game stop");
        // The stop puts a door back at every position, whether it had become barrier or air.
        assertTrue(door(at(low)) && door(at(lowSide)) && door(at(mid)) && door(at(top)) && door(at(only)));
    }

    void waitUntil(BooleanSupplier done) throws InterruptedException {
        // A 40 s cap keeps a condition that never comes true from hanging the test; the assertions
        // after the call then fail.
        long end = System.currentTimeMillis() + 40000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // One tick per 50 ms matches the server's rate of 20 ticks a second, so tick-driven
            // and clock-driven work keep pace.
            tick(1);
            Thread.sleep(50);
        }
    }

    @Test
    void elevatorRefusesWithoutFullGeneratorsOrDoorsWhileRunningAndOutsideAGame() {
        BlockPos controller = set(0, 64, -5, ModBlocks.ELEVATOR_CONTROLLER.get());
        BlockPos g1 = set(-6, 64, 6, ModBlocks.GENERATOR.get()), g2 = set(6, 64, 6, ModBlocks.GENERATOR.get());
        // This door is seven blocks from the controller on z, outside the radius of 6, so it is
        // not found.
        BlockPos far = set(0, 64, 2, ModBlocks.ELEVATOR_DOOR.get());
        ServerPlayer bob = startGame()[1];
        fill(bob, g1, 3);
        // Two fuel leaves the second generator short of full.
        fill(bob, g2, 2);
        bob.useItemOn(controller, Direction.UP);
        assertTrue(last(bob.messages).contains("Not all generators are full yet!"));
        // The third fuel fills it; now only the missing doors stop the elevator.
        fill(bob, g2, 1);
        bob.useItemOn(controller, Direction.UP);
        assertTrue(last(bob.messages).contains("No elevator door blocks found (radius 6)!"));
        assertTrue(door(at(far)));

        // Doors at z 1 lie six blocks from the controller, within reach.
        BlockPos low = set(0, 64, 1, ModBlocks.ELEVATOR_DOOR.get()), high = set(0, 65, 1, ModBlocks.ELEVATOR_DOOR.get());
        bob.useItemOn(controller, Direction.UP);
        // The second use comes while the first run is active and is refused.
        bob.useItemOn(controller, Direction.UP);
        assertTrue(last(bob.messages).contains("Elevator already running!"));

        bob.runCommand("/game stop");
        // The tick after the stop gives any layer change already queued by the run its turn; the
        // doors must still be doors after it.
        tick(1);
        assertTrue(door(at(low)) && door(at(high)), "lowest layer a barrier after the stop: " + at(low).is(Blocks.BARRIER));
        bob.useItemOn(controller, Direction.UP);
        // With the game stopped, the controller answers with the not-running message rather than
        // any other refusal.
        assertTrue(last(bob.messages).contains("The game isn't running yet!"));
    }

    @Test
    void hiderSteppingOnTheElevatorWinBlockWins() {
        set(0, 63, 0, ModBlocks.ELEVATOR_WIN.get());
        ServerPlayer[] p = startGame();
        // Bob steps on top of the win block at y 63; the next tick sees him there.
        p[1].teleportTo(0.5, 64, 0.5);
        tick(1);
        assertTrue(titled(p[0], "HIDER WINS!"));
        assertTrue(told(p[1], "HIDER WINS!"));
        assertFalse(GameMechanicsHandler.gameRunning);
    }

    @Test
    void escapeHatchOpensForTheLastHiderWhoEscapesOnIt() {
        BlockPos hatch = set(2, 64, 2, ModBlocks.ESCAPE_HATCH.get());
        // Carol joins before the start without a role, so the game has two hiders.
        ServerPlayer carol = join("Carol");
        ServerPlayer[] p = startGame();
        ServerPlayer alice = p[0], bob = p[1];
        carol.teleportTo(2.5, 64.1875, 2.5);
        // Forty ticks on the hatch with two hiders left end nothing and announce nothing.
        tick(40);
        assertTrue(GameMechanicsHandler.gameRunning);
        assertFalse(told(carol, "ESCAPE HATCH"));

        carol.teleportTo(-2.5, 64, 2.5);
        // Bob is downed and 620 ticks pass, beyond the 600 that bleeding out takes, so he becomes
        // a spectator and Carol is the last hider.
        fall(bob);
        tick(620);
        assertTrue(bob.isSpectator());
        assertTrue(told(alice, "An ESCAPE HATCH has opened!"));
        // The open hatch shows END_ROD particles.
        assertTrue(level.particles.stream().anyMatch(sent -> sent.type() == ParticleTypes.END_ROD));

        // The last hider stepping on the open hatch escapes and ends the game.
        carol.teleportTo(hatch.getX() + 0.5, 64.1875, hatch.getZ() + 0.5);
        tick(1);
        assertTrue(titled(alice, "HIDER ESCAPED!"));
        assertFalse(GameMechanicsHandler.gameRunning);
    }

    @Test
    void aHunterOnTheWinBlockOrAnOpenHatchDoesNotEndTheGame() {
        set(0, 63, 0, ModBlocks.ELEVATOR_WIN.get());
        set(2, 64, 2, ModBlocks.ESCAPE_HATCH.get());
        // With Bob the only hider, the hatch opens within 20 ticks.
        ServerPlayer alice = startGame()[0];
        tick(20);
        assertTrue(told(alice, "An ESCAPE HATCH has opened!"));
        // Alice stands on the win block, then on the open hatch; neither counts for a hunter.
        alice.teleportTo(0.5, 64, 0.5);
        tick(1);
        alice.teleportTo(2.5, 64.1875, 2.5);
        tick(1);
        assertTrue(GameMechanicsHandler.gameRunning);
    }

    @Test
    void sabotageCutsTheLightsAndBlindsUntilAHiderRestoresThem() {
        BlockPos activator = set(-6, 64, 0, ModBlocks.ELECTRICAL_ACTIVATOR.get());
        BlockPos mainSwitch = set(6, 64, 0, ModBlocks.MAIN_LIGHT_SWITCH.get());
        BlockPos light = set(0, 66, 0, ModBlocks.LIGHT_BLOCK.get());
        // Carol and Dave join before the start without roles, so they play as hiders alongside
        // Bob.
        ServerPlayer carol = join("Carol"), dave = join("Dave");
        ServerPlayer[] p = startGame();
        ServerPlayer alice = p[0], bob = p[1];
        // Carol falls now and has bled out by the time the lights go, so she is a spectator by
        // then.
        fall(carol);
        alice.useItemOn(activator, Direction.UP);
        assertTrue(told(alice, "Power is charging"));
        // Charging takes 1200 ticks.
        tick(1200);
        assertTrue(told(alice, "is now ready!"));
        alice.useItemOn(activator, Direction.UP);
        assertTrue(told(alice, "armed"));
        // Dave falls just before the lights go and is still downed when they do.
        fall(dave);
        alice.useItemOn(mainSwitch, Direction.UP);
        tick(100);
        assertFalse(at(light).getValue(LightBlock.LIT));
        assertTrue(alice.hasEffect(MobEffects.BLINDNESS) && bob.hasEffect(MobEffects.BLINDNESS));
        assertTrue(carol.isSpectator());
        // Blindness reaches the hunter and the standing hider, but neither the spectator Carol nor
        // the downed Dave.
        assertFalse(carol.hasEffect(MobEffects.BLINDNESS) || dave.hasEffect(MobEffects.BLINDNESS));

        // A hider on the main switch relights the light and lifts the blindness at once.
        bob.useItemOn(mainSwitch, Direction.UP);
        assertTrue(at(light).getValue(LightBlock.LIT));
        assertFalse(alice.hasEffect(MobEffects.BLINDNESS) || bob.hasEffect(MobEffects.BLINDNESS));
        assertTrue(told(alice, "The lights are back on!"));
        // After the restore the activator starts over from charging.
        alice.useItemOn(activator, Direction.UP);
        assertTrue(last(alice.messages).contains("Power is charging"));
    }

    @Test
    void sabotageStagesOutOfOrderAreRefusedWithTheirMessages() {
        BlockPos activator = set(-6, 64, 0, ModBlocks.ELECTRICAL_ACTIVATOR.get());
        BlockPos mainSwitch = set(6, 64, 0, ModBlocks.MAIN_LIGHT_SWITCH.get());
        ServerPlayer[] p = startGame();
        ServerPlayer alice = p[0], bob = p[1];
        // Before the power is armed, a hunter's switch is dead.
        alice.useItemOn(mainSwitch, Direction.UP);
        assertTrue(last(alice.messages).contains("Dead switch."));
        // A hider can only restore lights that are out.
        bob.useItemOn(mainSwitch, Direction.UP);
        assertTrue(last(bob.messages).contains("The lights are already on."));
        int told = bob.messages.size();
        // The activator gives a hider no message at all.
        bob.useItemOn(activator, Direction.UP);
        assertEquals(told, bob.messages.size());

        alice.useItemOn(activator, Direction.UP);
        // 1199 ticks is one short of ready; the next tick completes the 1200.
        tick(1199);
        alice.useItemOn(activator, Direction.UP);
        assertTrue(last(alice.messages).contains("The power is not ready yet"));
        tick(1);
        // Ready is not enough: the switch stays dead until the activator is used again to arm it.
        alice.useItemOn(mainSwitch, Direction.UP);
        assertTrue(last(alice.messages).contains("Dead switch."));
        alice.useItemOn(activator, Direction.UP);
        alice.useItemOn(activator, Direction.UP);
        assertTrue(last(alice.messages).contains("Already armed"));
        // The first use cuts the lights and the second finds them out.
        alice.useItemOn(mainSwitch, Direction.UP);
        alice.useItemOn(mainSwitch, Direction.UP);
        assertTrue(last(alice.messages).contains("The lights are already out."));
    }

    @Test
    void hunterWeaponHitDealsItsShareAndFreezesTheHunter() {
        ServerPlayer[] p = startGame();
        ServerPlayer alice = p[0], bob = p[1];
        alice.attack(bob);
        // At the default hitsToKill of 3, one hit takes a third of 20 health, leaving about 13.33.
        assertEquals(20f - 20f / 3, bob.getHealth(), 1e-3);
        // The second hit straight after changes nothing, since the first froze Alice.
        alice.attack(bob);
        assertEquals(20f - 20f / 3, bob.getHealth(), 1e-3);
    }

    @Test
    void threeWeaponHitsDownAHiderAtTheDefaultHitsToKill() {
        join("Carol");
        join("Dave");
        // Carol and Dave, made hunters before the start, join Alice, giving three hunters.
        server.runCommand("/role hunter Carol");
        server.runCommand("/role hunter Dave");
        ServerPlayer[] p = startGame();
        ServerPlayer bob = p[1];
        // Each hunter hits once; a frozen hunter cannot hit again, so three hunters are needed for
        // three hits.
        for (ServerPlayer hunter : server.getPlayerList().getPlayers())
            if (hunter != bob) hunter.attack(bob);
        // Three thirds of 20 take Bob to the downed state; the health shown helps when this fails.
        assertTrue(told(bob, "You are DOWNED!"), "health left: " + bob.getHealth());
    }

    @Test
    void everyOtherPlayerHitIsCancelled() {
        ServerPlayer carol = join("Carol"), dave = join("Dave");
        server.runCommand("/role hunter Dave");
        ServerPlayer[] p = startGame();
        ServerPlayer alice = p[0], bob = p[1];
        // Slot 1 holds the scanner, so Alice hits with no weapon and does no damage.
        alice.getInventory().selected = 1;
        alice.attack(bob);
        // Carol is no hunter, so the weapon in her hand does nothing either.
        hold(carol, ModItems.HUNTER_WEAPON.get());
        carol.attack(bob);
        carol.attack(alice);
        // Dave is a hunter, but his target Alice is a hunter too.
        dave.attack(alice);
        assertEquals(20f, bob.getHealth());
        assertEquals(20f, alice.getHealth());
        // Damage not from a player still applies, so only player hits are cancelled.
        bob.hurt(new DamageSource(null), 4);
        assertEquals(16f, bob.getHealth());
    }

    @Test
    void downedHiderHitByTheWeaponIsEliminatedAndTheHunterWins() {
        ServerPlayer[] p = startGame();
        ServerPlayer alice = p[0], bob = p[1];
        fall(bob);
        // The would-be lethal fall leaves Bob at 6 health, slowed and glowing.
        assertEquals(6f, bob.getHealth());
        assertTrue(bob.hasEffect(MobEffects.MOVEMENT_SLOWDOWN) && bob.hasEffect(MobEffects.GLOWING));
        assertTrue(told(bob, "You are DOWNED!"));
        // A weapon hit on a downed hider eliminates him; with no hider left the hunter wins and
        // the game stops.
        alice.attack(bob);
        tick(1);
        assertTrue(told(bob, "You were eliminated."));
        assertTrue(titled(alice, "HUNTER WINS THE GAME!"));
        assertFalse(GameMechanicsHandler.gameRunning);
    }

    @Test
    void reviveTakesEightyContinuousSneakingTicksEvenAfterARejoinAndBleedOutSixHundred() {
        ServerPlayer carol = join("Carol");
        ServerPlayer bob = startGame()[1];
        fall(bob);
        // Bob leaves and rejoins while downed; the revive below still works, so the downed state
        // outlasts the rejoin.
        server.getPlayerList().remove(bob);
        tick(1);
        server.getPlayerList().placeNewPlayer(bob);
        // Carol stands 2.5 blocks away and sneaks.
        carol.teleportTo(bob.getX() + 2.5, bob.getY(), bob.getZ());
        carol.setShiftKeyDown(true);
        tick(79);
        // Letting go for one tick after 79 resets the count, so another full 80 are needed.
        carol.setShiftKeyDown(false);
        tick(1);
        carol.setShiftKeyDown(true);
        tick(79);
        assertFalse(told(bob, "You were revived!"));
        tick(1);
        assertTrue(told(bob, "You were revived!"));
        // A revived hider comes back at 10 health.
        assertEquals(10f, bob.getHealth());

        fall(bob);
        // Carol still sneaks but stands 2.6 blocks away, which the test expects to be out of
        // reach, so Bob bleeds out.
        carol.teleportTo(bob.getX() + 2.6, bob.getY(), bob.getZ());
        tick(599);
        assertTrue(bob.getTags().contains("hider") && bob.hasEffect(MobEffects.GLOWING));
        // The 600th tick turns Bob into a spectator and removes his hider tag.
        tick(1);
        assertTrue(bob.isSpectator());
        assertFalse(bob.getTags().contains("hider"));
        // Carol is still a hider, so the game goes on.
        assertTrue(GameMechanicsHandler.gameRunning);
    }
}
