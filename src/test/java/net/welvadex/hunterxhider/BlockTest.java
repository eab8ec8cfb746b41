/*
 * Tests the mod's blocks in the world supplied by HostTest. Each test places blocks, makes players
 * click them, starts or stops a game, and checks block states, menus, handed-out loot and chat.
 * The helpers turn clicks into useItemOn calls on the top face, read the open chest menu's
 * container, make room keys and place a locked door. In the tests, startGame()[0] is the hunter
 * and [1] a hider.
 */
package net.welvadex.hunterxhider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.welvadex.hunterxhider.block.GeneratorBlock;
import net.welvadex.hunterxhider.block.KeySpawnerBlock;
import net.welvadex.hunterxhider.block.LightBlock;
import net.welvadex.hunterxhider.block.LightSwitchBlock;
import net.welvadex.hunterxhider.block.LockedDoorBlock;
import net.welvadex.hunterxhider.init.ModBlocks;
import net.welvadex.hunterxhider.init.ModItems;

class BlockTest extends HostTest {

    private static void click(ServerPlayer p, BlockPos pos, int times, boolean shift) {
        // Shift is held for all the clicks and released afterwards, so later clicks in a test are
        // plain ones.
        p.setShiftKeyDown(shift);
        for (int i = 0; i < times; i++) p.useItemOn(pos, Direction.UP);
        p.setShiftKeyDown(false);
    }

    private static Container menu(ServerPlayer p) {
        // Only valid right after a chest menu opened. Otherwise the cast or the call fails.
        return ((ChestMenu) p.containerMenu).getContainer();
    }

    /** Shift-clicks the key spawner the given times with an empty hand (as the game needs), then clicks it holding a new room key; returns that key. */
    private static ItemStack key(ServerPlayer p, BlockPos spawner, int shiftClicks) {
        hold(p, ItemStack.EMPTY);
        click(p, spawner, shiftClicks, true);
        hold(p, ModItems.ROOM_KEY.get());
        // The key is stamped in the hand, so the held stack itself is returned. Callers copy it if
        // the hand changes later.
        click(p, spawner, 1, false);
        return p.getMainHandItem();
    }

    /** Places a locked door from its item on the floor at (0, 64, -3); returns the lower half. */
    private static BlockPos door(ServerPlayer p) {
        hold(p, ModItems.LOCKED_DOOR.get());
        // Clicking the top of the floor block at y 63 puts the lower half at y 64 and the upper
        // half at y 65.
        p.useItemOn(pos(0, 63, -3), Direction.UP);
        return pos(0, 64, -3);
    }

    private boolean open(BlockPos lower) {
        // Both halves are checked, since one half could update without the other.
        return at(lower).getValue(DoorBlock.OPEN) && at(lower.above()).getValue(DoorBlock.OPEN);
    }

    private List<ItemFrame> loot(Item item) {
        // Keeps the standing-loot frames that show the given item.
        return standingLoot().stream().filter(f -> f.getItem().is(item)).toList();
    }

    @Test
    void lootSpawnerMenuContentsSurviveAReloadFeedTestBetaAndTheSpawnerHidesInTheGame() {
        BlockPos[] spawners = new BlockPos[8];
        for (int i = 0; i < 8; i++) spawners[i] = set(i - 4, 64, 6, ModBlocks.LOOT_SPAWNER.get());
        ServerPlayer mia = join("Mia");
        click(mia, spawners[0], 1, false);
        assertEquals(27, menu(mia).getContainerSize());
        menu(mia).setItem(0, new ItemStack(ModItems.SMOKE_BOMB.get()));
        menu(mia).setItem(1, new ItemStack(ModItems.FUEL.get()));
        // The slot check after the reload shows the items came back through the block entity's
        // save and load.
        level.reloadBlockEntities(level.registryAccess());
        assertTrue(((Container) level.getBlockEntity(spawners[0])).getItem(0).is(ModItems.SMOKE_BOMB.get()));

        ServerPlayer hider = startGame()[1];
        // One smoke bomb and six fuel frames are what a game start must produce for these eight
        // spawners, only one of them filled.
        assertEquals(1, loot(ModItems.SMOKE_BOMB.get()).size());
        assertEquals(6, loot(ModItems.FUEL.get()).size());
        BlockState state = at(spawners[0]);
        // After the start, the state reads invisible with empty shapes, the ACTIVE side of the
        // block's overrides.
        assertEquals(RenderShape.INVISIBLE, state.getRenderShape());
        assertTrue(state.getShape(level, spawners[0], CollisionContext.of(hider)).isEmpty());
        assertTrue(state.getCollisionShape(level, spawners[0], CollisionContext.of(hider)).isEmpty());
        // gameRunning makes useWithoutItem return PASS, so no menu opens.
        click(hider, spawners[0], 1, false);
        assertNull(hider.containerMenu);
    }

    @Test
    void keysFromAKeySpawnerAreHandedOutOnlyAtSpawnersOutsideTheirRoom() {
        BlockPos own = set(0, 64, -6, ModBlocks.KEY_SPAWNER.get()), other = set(3, 64, -6, ModBlocks.KEY_SPAWNER.get());
        ServerPlayer mia = join("Mia");
        // One shift-click sets this spawner to room 1, so the key carries RoomId 1.
        ItemStack key = key(mia, own, 1).copy();
        hold(mia, ItemStack.EMPTY);
        // Two shift-clicks put the other spawner in room 2.
        click(mia, other, 2, true);
        click(mia, own, 1, false);
        // Both keys belong to room 1, the same room as the spawner that holds them.
        menu(mia).setItem(0, key.copy());
        menu(mia).setItem(1, key.copy());

        startGame();
        List<ItemFrame> keys = loot(ModItems.ROOM_KEY.get());
        // Only one key is placed, at x 3.5, the centre of the room 2 spawner at x 3. The other key
        // had no spawner outside its room and is reported as skipped.
        assertEquals(1, keys.size());
        assertEquals(3.5, keys.get(0).getX());
        assertEquals(1, keys.get(0).getItem().get(DataComponents.CUSTOM_DATA).copyTag().getInt("RoomId"));
        assertTrue(told(mia, "1 skipped"));
    }

    @Test
    void keySpawnerSetsItsRoomStampsKeysAndOpensItsMenuOnlyOutsideAGame() {
        BlockPos spawner = set(-6, 64, 6, ModBlocks.KEY_SPAWNER.get());
        ServerPlayer mia = join("Mia");
        ItemStack key = key(mia, spawner, 1);
        assertEquals(1, at(spawner).getValue(KeySpawnerBlock.ROOM_ID));
        assertEquals("§6Key: §aGenerator room", key.get(DataComponents.CUSTOM_NAME).getString());
        assertEquals(1, key.get(DataComponents.CUSTOM_DATA).copyTag().getInt("RoomId"));
        // Clicking with a room key stamps it and opens no menu.
        assertNull(mia.containerMenu);
        hold(mia, ItemStack.EMPTY);
        click(mia, spawner, 1, false);
        // An empty-handed click opens the spawner's own container.
        assertSame(level.getBlockEntity(spawner), menu(mia));

        ServerPlayer hider = startGame()[1];
        // During a game, shift-clicks no longer change the room, and keys clicked there stay
        // unstamped.
        click(hider, spawner, 1, true);
        assertEquals(1, at(spawner).getValue(KeySpawnerBlock.ROOM_ID));
        ItemStack unstamped = key(hider, spawner, 0);
        assertNull(unstamped.get(DataComponents.CUSTOM_DATA));
        hold(hider, ItemStack.EMPTY);
        click(hider, spawner, 1, false);
        assertNull(hider.containerMenu);
    }

    @Test
    void lockedDoorOpensWithItsRoomKeyAndThenByHand() {
        BlockPos spawner = set(-6, 64, 6, ModBlocks.KEY_SPAWNER.get());
        ServerPlayer mia = join("Mia");
        BlockPos lower = door(mia);
        // Shift-clicking the upper half sets DOOR_ID on both halves.
        click(mia, lower.above(), 1, true);
        assertEquals(1, at(lower).getValue(LockedDoorBlock.DOOR_ID));
        assertEquals(1, at(lower.above()).getValue(LockedDoorBlock.DOOR_ID));
        click(mia, lower, 1, false);
        assertTrue(last(mia.messages).contains("Locked"));
        assertFalse(at(lower).getValue(DoorBlock.OPEN));

        ItemStack key = key(mia, spawner, 1);
        // The room 1 key matches DOOR_ID 1. The door opens and the key is used up.
        click(mia, lower, 1, false);
        assertTrue(open(lower));
        assertTrue(key.isEmpty());
        assertTrue(told(mia, "unlocked!"));
        // Once unlocked, the door toggles by hand like a normal door.
        click(mia, lower, 1, false);
        assertFalse(at(lower).getValue(DoorBlock.OPEN));
    }

    @Test
    void keysAreNotStampedInRoomZeroAndUnstampedOrWrongKeysLeaveTheDoorLocked() {
        BlockPos spawner = set(-6, 64, 6, ModBlocks.KEY_SPAWNER.get());
        ServerPlayer mia = join("Mia");
        BlockPos lower = door(mia);
        // A spawner left in room 0 refuses to stamp, so the key gets neither data nor name.
        ItemStack blank = key(mia, spawner, 0);
        assertTrue(told(mia, "No room ID set!"));
        assertNull(blank.get(DataComponents.CUSTOM_DATA));
        assertNull(blank.get(DataComponents.CUSTOM_NAME));
        // A door with DOOR_ID 0 opens for anyone, and the key in hand is not used. The next click
        // shuts it again.
        click(mia, lower, 1, false);
        assertTrue(open(lower));
        assertEquals(1, blank.getCount());
        click(mia, lower, 1, false);

        hold(mia, ItemStack.EMPTY);
        // One empty-handed shift-click gives the door ID 1.
        click(mia, lower, 1, true);
        hold(mia, blank);
        // An unstamped key counts as wrong and is kept.
        click(mia, lower, 1, false);
        assertTrue(last(mia.messages).contains("Wrong key!"));
        assertEquals(1, blank.getCount());
        // Two more shift-clicks move the spawner to room 2, so this key mismatches door 1 and is
        // also kept.
        ItemStack wrong = key(mia, spawner, 2);
        click(mia, lower, 1, false);
        assertTrue(last(mia.messages).contains("Wrong key!"));
        assertEquals(1, wrong.getCount());
        assertFalse(at(lower).getValue(DoorBlock.OPEN));
        hold(mia, ItemStack.EMPTY);
        click(mia, lower, 1, false);
        // An empty hand still gets Locked, not Wrong key.
        assertTrue(last(mia.messages).contains("Locked"));
    }

    @Test
    void roomAndDoorIdsCycleAndWrap() {
        BlockPos spawner = set(-6, 64, 6, ModBlocks.KEY_SPAWNER.get());
        BlockPos light = set(3, 64, 0, ModBlocks.LIGHT_BLOCK.get()), lightSwitch = set(4, 64, 0, ModBlocks.LIGHT_SWITCH.get());
        ServerPlayer mia = join("Mia");
        BlockPos lower = door(mia);
        // Every block starts at ID 0, so 13 shift-clicks reach 13.
        for (BlockPos p : new BlockPos[] {spawner, lower.above(), light, lightSwitch}) click(mia, p, 13, true);
        assertEquals(13, at(spawner).getValue(KeySpawnerBlock.ROOM_ID));
        assertEquals(13, at(lower.above()).getValue(LockedDoorBlock.DOOR_ID));
        assertEquals(13, at(light).getValue(LightBlock.ROOM_ID));
        assertEquals(13, at(lightSwitch).getValue(LightSwitchBlock.ROOM_ID));

        for (BlockPos p : new BlockPos[] {spawner, lower.above(), light, lightSwitch}) click(mia, p, 1, true);
        // From 13, the key spawner wraps to 1, while the door halves, the light and the switch
        // wrap to 0.
        assertEquals(1, at(spawner).getValue(KeySpawnerBlock.ROOM_ID));
        assertEquals(0, at(lower).getValue(LockedDoorBlock.DOOR_ID));
        assertEquals(0, at(lower.above()).getValue(LockedDoorBlock.DOOR_ID));
        assertEquals(0, at(light).getValue(LightBlock.ROOM_ID));
        assertEquals(0, at(lightSwitch).getValue(LightSwitchBlock.ROOM_ID));
        // Back at DOOR_ID 0, the door opens with no key.
        click(mia, lower, 1, false);
        assertTrue(open(lower));
    }

    @Test
    void generatorFillsWithFuelRefusesWhenFullAndAnnouncesWhenAllAreFull() {
        BlockPos first = set(6, 64, 0, ModBlocks.GENERATOR.get()), second = set(6, 64, 2, ModBlocks.GENERATOR.get());
        ServerPlayer[] p = startGame();
        ServerPlayer hunter = p[0], hider = p[1];
        hold(hider, new ItemStack(ModItems.FUEL.get(), 3));
        click(hider, first, 3, false);
        assertEquals(3, at(first).getValue(GeneratorBlock.FUEL_LEVEL));
        assertTrue(hider.getMainHandItem().isEmpty());
        // The hunter hears about it too, so the announcement is sent beyond the player who
        // fuelled.
        assertTrue(last(hunter.messages).contains("A generator is full"));

        hold(hider, new ItemStack(ModItems.FUEL.get(), 3));
        // A full generator refuses and takes none of the three fuel.
        click(hider, first, 1, false);
        assertTrue(last(hider.messages).contains("already full"));
        assertEquals(3, hider.getMainHandItem().getCount());
        click(hider, second, 3, false);
        assertTrue(last(hunter.messages).contains("ALL generators are full"));
    }

    @Test
    void allGeneratorsFullNeedsAGameWithAtLeastTwoGenerators() {
        BlockPos first = set(6, 64, 0, ModBlocks.GENERATOR.get()), second = set(6, 64, 2, ModBlocks.GENERATOR.get());
        ServerPlayer mia = join("Mia");
        for (BlockPos g : new BlockPos[] {first, second}) {
            hold(mia, new ItemStack(ModItems.FUEL.get(), 3));
            click(mia, g, 3, false);
        }
        // Outside a game, filling the second generator still gives only the single-generator
        // message.
        assertEquals(3, at(second).getValue(GeneratorBlock.FUEL_LEVEL));
        assertTrue(last(mia.messages).contains("A generator is full"));

        // With one generator left, the game start sees a single generator, and filling it gives no
        // all-full announcement.
        level.removeBlock(second, false);
        ServerPlayer hider = startGame()[1];
        hold(hider, new ItemStack(ModItems.FUEL.get(), 3));
        click(hider, first, 3, false);
        assertTrue(last(hider.messages).contains("A generator is full"));
    }

    @Test
    void boltCutterCutsAChainThatGameStopPutsBack() {
        BlockPos chain = set(0, 64, 3, ModBlocks.CHAIN_BLOCK.get());
        ServerPlayer[] p = startGame();
        hold(p[1], ModItems.BOLT_CUTTER.get());
        // In a game, a left-click with the bolt cutter removes the chain and uses the cutter up.
        p[1].leftClickBlock(chain);
        assertTrue(at(chain).isAir());
        assertTrue(p[1].getMainHandItem().isEmpty());
        assertTrue(told(p[1], "Chain cut!"));
        p[0].runCommand("/game stop");
        assertTrue(at(chain).is(ModBlocks.CHAIN_BLOCK.get()));
    }

    @Test
    void chainOnlyFallsToABoltCutterWhichCreativeKeepsAndACutOutsideAGameStaysCut() {
        BlockPos chain = set(0, 64, 3, ModBlocks.CHAIN_BLOCK.get());
        ServerPlayer mia = join("Mia");
        // Neither a bare-handed click nor a creative-mode click breaks the chain.
        mia.leftClickBlock(chain);
        mia.setGameMode(GameType.CREATIVE);
        mia.leftClickBlock(chain);
        assertTrue(at(chain).is(ModBlocks.CHAIN_BLOCK.get()));
        hold(mia, ModItems.BOLT_CUTTER.get());
        mia.leftClickBlock(chain);
        assertTrue(at(chain).isAir());
        // In creative mode the cutter is kept, and since the cut happened outside a game, /game
        // stop does not restore it.
        assertEquals(1, mia.getMainHandItem().getCount());
        mia.runCommand("/game stop");
        assertTrue(at(chain).isAir());
    }

    @Test
    void lightSwitchFlipsTheLightsOfItsRoomWithin64Blocks() {
        BlockPos lightSwitch = set(0, 64, 2, ModBlocks.LIGHT_SWITCH.get()), own = set(3, 64, 2, ModBlocks.LIGHT_BLOCK.get());
        BlockPos other = set(-3, 64, 2, ModBlocks.LIGHT_BLOCK.get()), far = set(70, 64, 2, ModBlocks.LIGHT_BLOCK.get());
        ServerPlayer mia = join("Mia");
        // One shift-click puts the switch, the near light and the far light in room 1. The other
        // light stays in room 0.
        for (BlockPos p : new BlockPos[] {lightSwitch, own, far}) click(mia, p, 1, true);
        assertEquals(1, at(own).getValue(LightBlock.ROOM_ID));
        click(mia, lightSwitch, 1, false);
        assertFalse(at(lightSwitch).getValue(LightSwitchBlock.ON));
        assertEquals(0, at(own).getLightEmission());
        assertEquals(15, at(other).getLightEmission());
        // The far light is in room 1 but 70 blocks from the switch, beyond 64, so it stays lit.
        // The light at x -3 is in room 0 and is also unaffected.
        assertEquals(15, at(far).getLightEmission());
        click(mia, lightSwitch, 1, false);
        assertTrue(at(lightSwitch).getValue(LightSwitchBlock.ON));
        assertEquals(15, at(own).getLightEmission());
    }

    @Test
    void activeBerryTrapMakesOnlyAHunterGlow() {
        set(0, 64, -6, ModBlocks.BERRY_TRAP.get());
        ServerPlayer[] p = startGame();
        ServerPlayer hunter = p[0], hider = p[1];
        set(2, 64, -6, ModBlocks.BERRY_TRAP.get());
        hunter.teleportTo(2.5, 64, -5.5);
        hider.teleportTo(0.5, 64, -5.5);
        tick(1);
        assertFalse(hunter.hasEffect(MobEffects.GLOWING) || hider.hasEffect(MobEffects.GLOWING));
        assertFalse(level.sounds.contains(SoundEvents.TRIPWIRE_CLICK_ON));

        hunter.teleportTo(0.5, 64, -5.5);
        tick(1);
        // Back on the trap placed before the start, the hunter gets 100 ticks of Glowing, and the
        // click sound plays.
        assertEquals(100, hunter.getEffect(MobEffects.GLOWING).getDuration());
        assertTrue(level.sounds.contains(SoundEvents.TRIPWIRE_CLICK_ON));
    }

    @Test
    void activeSafeZoneCollidesForHuntersOnly() {
        BlockPos zone = set(0, 64, -3, ModBlocks.SAFE_ZONE.get());
        ServerPlayer mia = join("Mia");
        // Before a game, even a player with the hunter role passes through the zone, and it still
        // shows a full outline.
        mia.runCommand("/role hunter Mia");
        assertTrue(at(zone).getCollisionShape(level, zone, CollisionContext.of(mia)).isEmpty());
        assertTrue(at(zone).getShape(level, zone, CollisionContext.of(mia)).isFullBlock());

        ServerPlayer hider = startGame()[1];
        // Once the game runs, the zone is a full wall for the hunter, open for the hider, and
        // shows the hunter no outline.
        assertTrue(at(zone).getCollisionShape(level, zone, CollisionContext.of(mia)).isFullBlock());
        assertTrue(at(zone).getCollisionShape(level, zone, CollisionContext.of(hider)).isEmpty());
        assertTrue(at(zone).getShape(level, zone, CollisionContext.of(mia)).isEmpty());
    }
}
