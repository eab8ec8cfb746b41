/*
 * Runs whole games on the test host inherited from HostTest and checks the player-side rules. It
 * covers sprint stamina shown through the experience bar, map and player protection, the hunter's
 * loadout, item effects and the client heartbeat warning. In the game tests, startGame's first
 * player acts as hunter and its second as hider. Results come from the packets each connection
 * recorded, item entities in the level and scoreboard teams, which xpBar and dropped turn into
 * values. Client tests instead point the shared Minecraft instance at a hand-built ClientLevel
 * through onClient, then tick and draw it with watch. They must clear that instance's player and
 * level afterwards.
 */
package net.welvadex.hunterxhider;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundSetExperiencePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.welvadex.hunterxhider.init.ModItems;

class PlayerTest extends HostTest {

    /** Holds the sprint key for some ticks: the client asks to sprint again every tick. */
    void sprint(ServerPlayer player, int ticks) {
        // Sprinting is set again before each single tick, as a held key would do, so a rule that
        // cancels sprinting shows up as isSprinting being false afterwards.
        for (int i = 0; i < ticks; i++) {
            player.setSprinting(true);
            tick(1);
        }
    }

    static ClientboundSetExperiencePacket xpBar(ServerPlayer player) {
        ClientboundSetExperiencePacket last = null;
        // Keeps the last match, so the result is the bar sent most recently; it is null when no
        // experience packet was sent.
        for (Object packet : player.connection.sent) if (packet instanceof ClientboundSetExperiencePacket xp) last = xp;
        return last;
    }

    List<ItemStack> dropped() {
        List<ItemStack> items = new ArrayList<>();
        // Gathers the stack of every ItemEntity in the level, so tests can tell what was thrown
        // out of an inventory.
        level.getEntities().getAll().forEach(e -> { if (e instanceof ItemEntity i) items.add(i.getItem()); });
        return items;
    }

    @Test
    void sprintingDrainsStaminaShownInTheXpBarUntilOutOfBreath() {
        ServerPlayer[] p = startGame();
        ServerPlayer hunter = p[0], hider = p[1];
        hunter.setSprinting(true);
        sprint(hider, 1);
        // Stamina is shown as the level (the whole part) and as progress (stamina over the
        // maximum). The hider starts at 100 and loses 1.1 per sprinting tick, giving 98.9; the
        // hunter's maximum is 140, giving 138.9 with the same drain.
        assertEquals(98, xpBar(hider).experienceLevel());
        assertEquals(98.9f / 100, xpBar(hider).experienceProgress(), 1e-4);
        assertEquals(138, xpBar(hunter).experienceLevel());
        assertEquals(138.9f / 140, xpBar(hunter).experienceProgress(), 1e-4);
        // After 90 ticks the hider has 100 − 90 × 1.1 = 1.0 left and still sprints. The 91st tick
        // would reach −0.1, so stamina bottoms out at 0 and sprinting is cancelled.
        sprint(hider, 89);
        assertTrue(hider.isSprinting());
        sprint(hider, 1);
        assertFalse(hider.isSprinting());
        assertEquals(0, xpBar(hider).experienceLevel());
        assertTrue(last(hider.actionBar).contains("Out of breath!"));
        // The hunter has spent the same 100.1, but out of 140, so it keeps sprinting.
        assertTrue(hunter.isSprinting());

        // Real experience values are set mid-game; stopping the game must resend them unchanged
        // instead of the stamina bar (the packet's arguments are progress, total, level).
        hider.experienceLevel = 7;
        hider.experienceProgress = 0.25f;
        hider.totalExperience = 120;
        hunter.runCommand("/game stop");
        assertEquals(new ClientboundSetExperiencePacket(0.25f, 120, 7), xpBar(hider));
    }

    @Test
    void anExhaustedPlayerCannotSprintUntilStaminaIsBackTo30() {
        ServerPlayer hider = startGame()[1];
        sprint(hider, 91);
        sprint(hider, 93); // 93 x 0.32 = 29.76 regained while still holding sprint
        assertFalse(hider.isSprinting());
        // 29.76 floors to level 29 and is still under 30, so sprinting stays refused although the
        // key is held.
        assertEquals(29, xpBar(hider).experienceLevel());
        sprint(hider, 1); // 30.08
        assertTrue(hider.isSprinting());
        sprint(hider, 1);
        assertTrue(hider.isSprinting());
        // Once sprinting is allowed, the next tick drains again: 30.08 − 1.1 = 28.98, shown as
        // level 28.
        assertEquals(28, xpBar(hider).experienceLevel());
    }

    @Test
    void gameRulesProtectTheMapAndKeepPlayersAsTheyAre() {
        ServerPlayer[] p = startGame();
        ServerPlayer hunter = p[0], hider = p[1];
        BlockPos block = set(0, 64, 0, Blocks.STONE), sign = set(2, 64, 0, Blocks.OAK_SIGN);
        // Each action below would change the map or a player if no rule stopped it. All are
        // checked together after one tick, which also lets the per-tick rules run: food,
        // durability, hunter equipment and the team of a new player.
        hider.leftClickBlock(block);
        hider.useItemOn(sign, Direction.NORTH);
        hold(hider, new BlockItem(Blocks.STONE, new Item.Properties()));
        hider.useItemOn(pos(0, 63, 2), Direction.UP);
        hider.hurt(new DamageSource(null), 10);
        hider.heal(5);
        hider.getFoodData().setFoodLevel(3);
        ItemStack worn = new ItemStack(new Item(new Item.Properties().durability(100)));
        worn.setDamageValue(40);
        hider.getInventory().setItem(5, worn);
        hunter.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        hunter.getInventory().setItem(5, new ItemStack(ModItems.SMOKE_BOMB.get()));
        join("Carol");
        tick(1);

        assertTrue(at(block).is(Blocks.STONE));
        assertTrue(at(pos(0, 64, 2)).isAir());
        assertNull(((SignBlockEntity) level.getBlockEntity(sign)).getPlayerWhoMayEdit());
        // Hurt from 20 to 10, after which heal(5) has no effect.
        assertEquals(10f, hider.getHealth());
        assertEquals(20, hider.getFoodData().getFoodLevel());
        assertEquals(0, worn.getDamageValue());
        assertTrue(hunter.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.HUNTER_MASK.get()));
        // The smoke bomb put in the hunter's slot 5 is removed and dropped, and the newcomer Carol
        // is put on the hxh_hidden team.
        assertTrue(hunter.getInventory().getItem(5).isEmpty());
        assertTrue(dropped().stream().anyMatch(s -> s.is(ModItems.SMOKE_BOMB.get())));
        assertTrue(server.getScoreboard().getPlayerTeam("hxh_hidden").getPlayers().contains("Carol"));

        int drops = dropped().size();
        // 20 damage kills the hunter; the unchanged drop count shows that death drops nothing.
        hunter.hurt(new DamageSource(null), 20);
        assertFalse(hunter.isAlive());
        assertEquals(drops, dropped().size());
    }

    @Test
    void creativePlayersMayBreakPlaceAndUseSignsInAGame() {
        ServerPlayer hider = startGame()[1];
        hider.setGameMode(GameType.CREATIVE);
        BlockPos block = set(0, 64, 0, Blocks.STONE), sign = set(2, 64, 0, Blocks.OAK_SIGN);
        hider.leftClickBlock(block);
        hider.useItemOn(sign, Direction.NORTH);
        hold(hider, new BlockItem(Blocks.STONE, new Item.Properties()));
        hider.useItemOn(pos(0, 63, 2), Direction.UP);
        // In creative mode the same three actions go through: the stone breaks, the hider becomes
        // the sign's editor and the placed stone stays.
        assertTrue(at(block).isAir());
        assertEquals(hider.getUUID(), ((SignBlockEntity) level.getBlockEntity(sign)).getPlayerWhoMayEdit());
        assertTrue(at(pos(0, 64, 2)).is(Blocks.STONE));
    }

    @Test
    void theHunterKeepsOnlyWeaponScannerAndTheWornMask() {
        ServerPlayer hunter = startGame()[0];
        Inventory inv = hunter.getInventory();
        // The worn mask is read before the tick, so assertSame can show the very same stack stays
        // rather than a replacement.
        ItemStack mask = hunter.getItemBySlot(EquipmentSlot.HEAD);
        inv.setItem(5, new ItemStack(ModItems.HUNTER_MASK.get()));
        inv.setItem(6, new ItemStack(ModItems.FUEL.get(), 2));
        hunter.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(ModItems.BOLT_CUTTER.get()));
        tick(1);
        assertSame(mask, hunter.getItemBySlot(EquipmentSlot.HEAD));
        assertTrue(inv.getItem(0).is(ModItems.HUNTER_WEAPON.get()) && inv.getItem(1).is(ModItems.SCANNER.get()));
        // Slot 39, the head slot in the inventory's numbering, holds the worn mask and is skipped.
        // The second mask, put in slot 5, is removed without being dropped.
        for (int i = 2; i < inv.getContainerSize(); i++) if (i != 39) assertTrue(inv.getItem(i).isEmpty(), "slot " + i);
        List<ItemStack> drops = dropped();
        // Only the fuel and the offhand bolt cutter are dropped, in that order, and the fuel keeps
        // its count of 2.
        assertEquals(List.of(ModItems.FUEL.get(), ModItems.BOLT_CUTTER.get()), drops.stream().map(ItemStack::getItem).toList());
        assertEquals(2, drops.get(0).getCount());
    }

    @Test
    void medkitsHealTheirShareOfMaxHealthAfterTheirUseTimeInAGame() {
        ServerPlayer hider = startGame()[1];
        hider.hurt(new DamageSource(null), 15);
        hold(hider, new ItemStack(ModItems.SMALL_MEDKIT.get(), 2));
        hider.useItem();
        // 15 damage left 5 of 20 health. The small medkit heals nothing during its 60-tick use; on
        // tick 60 it adds 0.334 × 20 = 6.68, reaching 11.68, and uses up one of the two.
        tick(59);
        assertEquals(5f, hider.getHealth());
        tick(1);
        assertEquals(5 + 20 * 0.334f, hider.getHealth(), 1e-4);
        assertEquals(1, hider.getMainHandItem().getCount());

        // 11.68 − 10 leaves 1.68. The large medkit takes 120 ticks and adds 0.668 × 20 = 13.36,
        // reaching 15.04, and its single item is used up.
        hider.hurt(new DamageSource(null), 10);
        hold(hider, new ItemStack(ModItems.LARGE_MEDKIT.get(), 1));
        hider.useItem();
        tick(119);
        assertEquals(1.68f, hider.getHealth(), 1e-4);
        tick(1);
        assertEquals(1.68f + 20 * 0.668f, hider.getHealth(), 1e-4);
        assertTrue(hider.getMainHandItem().isEmpty());
    }

    @Test
    void speedBoosterGivesSpeedAndRefillsStamina() {
        ServerPlayer hider = startGame()[1];
        // 91 ticks exhaust the hider to 0. The booster refills stamina to 100, so the next
        // sprinting tick is allowed and leaves 98.9, shown as level 98.
        sprint(hider, 91);
        hold(hider, new ItemStack(ModItems.SPEED_BOOSTER.get(), 2));
        hider.useItem();
        sprint(hider, 1);
        assertTrue(hider.hasEffect(MobEffects.MOVEMENT_SPEED));
        assertTrue(hider.isSprinting());
        assertEquals(98, xpBar(hider).experienceLevel());
        assertEquals(1, hider.getMainHandItem().getCount());
    }

    @Test
    void smokeBombBlindsOnlyHuntersNearTheUser() {
        ServerPlayer[] p = startGame();
        ServerPlayer hunter = p[0], hider = p[1], carol = join("Carol");
        hunter.runCommand("/role hunter Carol");
        // Clears the hunter's effects first, so any blindness found later can only come from the
        // bomb.
        hunter.removeAllEffects();
        // The hunter stands about 4.24 blocks from the hider and the hunter Carol about 7.07.
        // Blinding one but not the other puts the bomb's reach between those distances.
        hunter.teleportTo(hider.getX() + 3, hider.getY(), hider.getZ() + 3);
        carol.teleportTo(hider.getX() + 5, hider.getY(), hider.getZ() + 5);
        hold(hider, new ItemStack(ModItems.SMOKE_BOMB.get(), 2));
        hider.useItem();
        assertTrue(level.particles.stream().anyMatch(sent -> sent.type() == ParticleTypes.LARGE_SMOKE
                && sent.x() == hider.getX() && sent.z() == hider.getZ()));
        assertTrue(hunter.hasEffect(MobEffects.BLINDNESS));
        assertFalse(carol.hasEffect(MobEffects.BLINDNESS));
        assertFalse(hider.hasEffect(MobEffects.BLINDNESS));
        assertEquals(1, hider.getMainHandItem().getCount());
    }

    @Test
    void scannerMakesHidersInRangeGlowThenCoolsDown() {
        ServerPlayer[] p = startGame();
        ServerPlayer hunter = p[0], hider = p[1], carol = join("Carol");
        hunter.runCommand("/role hider Carol");
        // Carol, also a hider, is moved to x 40, out of the scanner's reach, while the first hider
        // stays where the game put it.
        carol.teleportTo(40, 64, 0);
        // Slot 1 holds the scanner in the hunter's loadout.
        hunter.getInventory().selected = 1;
        hunter.useItem();
        assertTrue(hider.hasEffect(MobEffects.GLOWING));
        assertFalse(carol.hasEffect(MobEffects.GLOWING));
        // The hunter is told how many hiders were found, here 1.
        assertTrue(told(hunter, "Scanner: §e1 "));
        // The glow is cleared and one tick passes; a second use then makes nothing glow, because
        // the scanner is still cooling down.
        hider.removeAllEffects();
        tick(1);
        hunter.useItem();
        assertFalse(hider.hasEffect(MobEffects.GLOWING));
    }

    @Test
    void scannerDoesNothingForAHiderOrOutsideAGame() {
        ServerPlayer[] p = startGame();
        ServerPlayer hunter = p[0], hider = p[1];
        // A hider using the scanner gets no effect and no cooldown. Neither does a hunter once the
        // game is stopped, even with roles set again.
        hold(hider, ModItems.SCANNER.get());
        hider.useItem();
        assertFalse(hider.hasEffect(MobEffects.GLOWING));
        assertFalse(hider.getCooldowns().isOnCooldown(ModItems.SCANNER.get()));

        hunter.runCommand("/game stop");
        hunter.runCommand("/role hunter Alice");
        hunter.runCommand("/role hider Bob");
        hold(hunter, ModItems.SCANNER.get());
        hunter.useItem();
        assertFalse(hider.hasEffect(MobEffects.GLOWING));
        assertFalse(hunter.getCooldowns().isOnCooldown(ModItems.SCANNER.get()));
    }

    /** Ticks and draws the client: the heartbeats heard and the strongest alpha of the red border. */
    static int[] watch(int ticks) {
        Minecraft mc = Minecraft.getInstance();
        // Sounds are cleared so the count covers only these ticks.
        mc.level.sounds.clear();
        int alpha = 0;
        for (int i = 0; i < ticks; i++) {
            mc.tick();
            // The HUD is redrawn each tick and every recorded fill is checked.
            for (int[] fill : mc.renderGui(320, 240).fills) {
                // A gradient that fades from fully transparent red is judged by its other end.
                // Every fill must be pure red in RGB, and the alpha byte is read with an unsigned
                // shift so that 0xFF gives 255, not −1.
                int colour = fill[4] == 0x00FF0000 ? fill[5] : fill[4];
                assertEquals(0xFF0000, colour & 0xFFFFFF);
                alpha = Math.max(alpha, colour >>> 24);
            }
        }
        // Returns {heartbeats heard, strongest alpha}.
        return new int[] {(int) mc.level.sounds.stream().filter(s -> s == SoundEvents.WARDEN_HEARTBEAT).count(), alpha};
    }

    static Player onClient(Player self, Player masked) {
        Minecraft mc = Minecraft.getInstance();
        // Points the shared client at self's level and leaves only self and the masked player in
        // it, so the heartbeat logic sees exactly these two; masked is given the hunter mask on
        // each call.
        mc.level = (ClientLevel) self.level();
        mc.level.players().clear();
        mc.level.players().addAll(List.of(self, masked));
        mc.player = self;
        masked.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.HUNTER_MASK.get()));
        return self;
    }

    static Player spectator(ClientLevel client, String name) {
        Player player = new Player(client, name);
        player.setGameMode(GameType.SPECTATOR);
        return player;
    }

    @Test
    void heartbeatGrowsStrongerAsAMaskedPlayerComesNearer() {
        ClientLevel client = new ClientLevel();
        Player masked = new Player(client, "Alice");
        try {
            onClient(new Player(client, "Bob"), masked);
            // Alice, masked, stands 17 blocks away and then 2. Both distances must give some beats
            // and some red border, and the nearer one more of each.
            masked.teleportTo(17, 0, 0);
            int[] far = watch(80);
            masked.teleportTo(2, 0, 0);
            int[] near = watch(80);
            assertTrue(far[0] > 0 && far[1] > 0, "far: " + far[0] + " beats, alpha " + far[1]);
            assertTrue(near[0] > far[0] && near[1] > far[1], "near: " + near[0] + " beats, alpha " + near[1]);
        } finally {
            // getInstance returns one shared instance, so its player and level are reset here for
            // later tests.
            Minecraft.getInstance().player = null;
            Minecraft.getInstance().level = null;
        }
    }

    @Test
    void noHeartbeatForMaskedSpectatingOrFarPlayers() {
        ClientLevel client = new ClientLevel();
        Player masked = new Player(client, "Alice");
        try {
            masked.teleportTo(2, 0, 0);
            Player self = onClient(new Player(client, "Bob"), masked);
            self.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.HUNTER_MASK.get()));
            // Three cases each give no beats and no border over 30 ticks: the watcher wears a mask
            // too, the watcher is a spectator, and an unmasked watcher has the masked player 25
            // blocks away.
            assertArrayEquals(new int[] {0, 0}, watch(30));
            onClient(spectator(client, "Carl"), masked);
            assertArrayEquals(new int[] {0, 0}, watch(30));
            onClient(new Player(client, "Dave"), masked);
            masked.teleportTo(25, 0, 0);
            assertArrayEquals(new int[] {0, 0}, watch(30));
        } finally {
            Minecraft.getInstance().player = null;
            Minecraft.getInstance().level = null;
        }
    }
}
