/*
 * Checks the quick start that /test beta performs and that HostTest.startGame uses. With loot
 * spawners, a part-fuelled generator and a trap placed, the started game must switch blocks on,
 * reset fuel, put out invisible standing loot, equip and place both players, and set up the
 * scoreboard and the hidden-name team. A second test shows the start is refused while no hider
 * spawn exists.
 */
package net.welvadex.hunterxhider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Team;
import net.welvadex.hunterxhider.block.GeneratorBlock;
import net.welvadex.hunterxhider.block.LootSpawnerBlock;
import net.welvadex.hunterxhider.block.TrapBlock;
import net.welvadex.hunterxhider.block.entity.LootSpawnerBlockEntity;
import net.welvadex.hunterxhider.event.GameMechanicsHandler;
import net.welvadex.hunterxhider.init.ModBlocks;
import net.welvadex.hunterxhider.init.ModItems;

class GameTest extends HostTest {

    @Test
    void testBetaStartsAGame() {
        BlockPos[] spawners = new BlockPos[8];
        // Eight spawners stand in a row from x -4 to 3 along z 6.
        for (int i = 0; i < 8; i++) spawners[i] = set(i - 4, 64, 6, ModBlocks.LOOT_SPAWNER.get());
        ((LootSpawnerBlockEntity) level.getBlockEntity(spawners[0])).setItem(0, new ItemStack(ModItems.SMOKE_BOMB.get()));
        BlockPos generator = set(6, 64, 0, ModBlocks.GENERATOR.get());
        // Fuel level 2 before the start lets the test see the start reset it to 0.
        level.setBlock(generator, at(generator).setValue(GeneratorBlock.FUEL_LEVEL, 2), 3);
        BlockPos trap = set(0, 64, -6, ModBlocks.BERRY_TRAP.get());
        ServerPlayer[] p = startGame();
        ServerPlayer hunter = p[0], hider = p[1];

        assertTrue(GameMechanicsHandler.gameRunning);
        assertTrue(at(spawners[3]).getValue(LootSpawnerBlock.ACTIVE));
        assertTrue(at(trap).getValue(TrapBlock.ACTIVE));
        assertEquals(0, at(generator).getValue(GeneratorBlock.FUEL_LEVEL));
        List<ItemFrame> frames = standingLoot();
        // Eight spawners, one of them pre-stocked with a smoke bomb, yield seven frames, six of
        // which hold fuel.
        assertEquals(7, frames.size());
        assertTrue(frames.stream().allMatch(ItemFrame::isInvisible));
        assertEquals(6, frames.stream().filter(f -> f.getItem().is(ModItems.FUEL.get())).count());
        assertTrue(hider.getTags().contains("hider"));
        // The hider stands on top of the marker at y 63, at x 4.5, the centre of its column; the
        // hunter below is likewise at -3.5, above x -4.
        assertEquals(64.0, hider.getY());
        assertEquals(4.5, hider.getX());
        assertTrue(hunter.getInventory().getItem(0).is(ModItems.HUNTER_WEAPON.get()));
        assertTrue(hunter.getInventory().getItem(1).is(ModItems.SCANNER.get()));
        assertTrue(hunter.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.HUNTER_MASK.get()));
        assertEquals(-3.5, hunter.getX());
        assertTrue(hunter.hasEffect(MobEffects.BLINDNESS) && hunter.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        // The sidebar Hider line reads 1, the single hider Bob.
        assertEquals(1, server.getScoreboard().getOrCreatePlayerScore(() -> "§aHider", server.getScoreboard().getDisplayObjective(DisplaySlot.SIDEBAR)).get());
        assertEquals(Team.Visibility.NEVER, server.getScoreboard().getPlayerTeam("hxh_hidden").getNameTagVisibility());
        assertTrue(titled(hider, "GAME STARTING!"));
    }

    @Test
    void testBetaWithoutHiderSpawnDoesNotStart() {
        // No spawn markers are placed, so the start has no hider spawn and stays stopped.
        ServerPlayer alice = join("Alice");
        alice.runCommand("/test beta");
        assertTrue(titled(alice, "NO HIDER SPAWNS!"));
        assertFalse(GameMechanicsHandler.gameRunning);
    }
}
