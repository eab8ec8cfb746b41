package net.welvadex.hunterxhider.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetExperiencePacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.ScoreHolder;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.welvadex.hunterxhider.command.GameStartCommand;
import net.welvadex.hunterxhider.init.ModBlocks;
import net.welvadex.hunterxhider.init.ModItems;

/**
 * Game rules that apply while gameRunning is true. All per-player state is kept in static maps
 * keyed by UUID and shared between handlers.
 */
@EventBusSubscriber(modid = "hunterxhider")
public class GameMechanicsHandler {

    // ── Hunter freeze after a weapon hit ──────────────────────────────
    public static final Map<UUID, Long> frozenHunters = new HashMap<>();
    public static volatile boolean gameRunning = false;

    /**
     * How many Hunter Weapon hits kill a player (damage = max health / hitsToKill).
     * Default 3.
     */
    public static volatile int hitsToKill = 3;

    // ── Down state ───────────────────────────────────────────────────
    /** Hiders who are downed: UUID → game-tick when they went down. */
    public static final Map<UUID, Long> downedSince = new HashMap<>();
    /** Tick-counters tracking how long a teammate has been sneaking next to a downed player. */
    private static final Map<UUID, Integer> reviveProgress = new HashMap<>();
    /** Auto-eliminate after this many ticks down without being revived (30s). */
    private static final int BLEED_OUT_TICKS = 600;
    /** Ticks the rescuer must stay within <code>REVIVE_RANGE</code> to fully revive (4s). */
    private static final int REVIVE_TICKS    = 80;
    /**
     * This distance is in blocks.
     */
    private static final double REVIVE_RANGE = 2.5;

    // ── Stamina ──────────────────────────────────────────────────────
    // Sprint-only fatigue. Drain is per tick while actively sprinting and sprinting is
    // forced off the moment the bar empties; regen is per tick any other time. The
    // value is shown through the vanilla XP bar above the hotbar.
    private static final Map<UUID, Float> stamina = new HashMap<>();
    /**
     * Players in this set cannot sprint until their stamina climbs back to STA_RECOVER.
     */
    private static final Set<UUID> exhausted = new HashSet<>();
    private static final float STA_MAX_HIDER  = 100f;
    private static final float STA_MAX_HUNTER = 140f;  // hunters get 40% more
    private static final float STA_DRAIN          = 1.1f;
    private static final float STA_REGEN          = 0.32f;
    private static final float STA_REGEN_SNEAK    = 0.6f;
    private static final float STA_RECOVER        = 30f; // must hit this to sprint again

    // ── Escape hatches ───────────────────────────────────────────────
    /** True once only one hider remains and the hatches glow. */
    public static volatile boolean hatchesOpen = false;
    /** Positions of all placed escape hatch blocks, tracked for the glow effect. */
    public static final List<BlockPos> knownHatches = new ArrayList<>();

    // ── Event handlers ───────────────────────────────────────────────

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!gameRunning) return;
        Player player = event.getPlayer();
        if (player.isCreative()) return;
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!gameRunning) return;
        // During a game, placements by non-player entities are cancelled too.
        if (event.getEntity() instanceof Player player && player.isCreative()) return;
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!gameRunning) return;

        // Players can only be hurt by another player when a hunter hits a hider
        // with the Hunter Weapon. Downed hiders take no damage, but a hunter
        // hitting one with the Hunter Weapon eliminates them permanently.
        if (event.getEntity() instanceof Player target) {
            // Downed → only a hunter using the Hunter Weapon can eliminate them
            if (target.getTags().contains("hider") && downedSince.containsKey(target.getUUID())) {
                event.setCanceled(true);
                if (event.getSource().getDirectEntity() instanceof Player atk
                        && atk.getTags().contains("hunter")
                        && atk.getMainHandItem().is(ModItems.HUNTER_WEAPON.get())
                        && target instanceof ServerPlayer sp) {
                    // The elimination and win check are queued on the server thread, so they run
                    // after this damage event has finished rather than inside it.
                    sp.getServer().execute(() -> {
                        eliminateHider(sp);
                        checkHunterWin(sp.getServer());
                    });
                }
                return;
            }
            if (event.getSource().getDirectEntity() instanceof Player attacker) {
                // Hunter weapon on a hider: allow
                if (attacker.getTags().contains("hunter")
                        && target.getTags().contains("hider")
                        && attacker.getMainHandItem().is(ModItems.HUNTER_WEAPON.get())) return;
                // Any other player-vs-player hit: cancel
                event.setCanceled(true);
                return;
            }
            // Damage from non-player sources, and to non-player entities, passes through
            // unchanged.
            return;
        }
    }

    @SubscribeEvent
    public static void onDamagePre(LivingDamageEvent.Pre event) {
        if (event.getSource().getDirectEntity() instanceof Player attacker) {
            ItemStack weapon = attacker.getMainHandItem();
            if (weapon.is(ModItems.HUNTER_WEAPON.get())) {
                // The damage is the target's max health over hitsToKill, e.g. 20 / 3 ≈ 6.67, so
                // the third hit empties a full bar; the tiny margin keeps float rounding from
                // leaving a sliver of health after it. The division is in float, so a hitsToKill
                // of 0 gives infinite damage. This handler does not check gameRunning.
                event.getContainer().setNewDamage(event.getEntity().getMaxHealth() / hitsToKill + 1.0E-4f);
                // The freeze is 5000 ms of wall-clock time, not game ticks. Entries are never
                // removed here; a time already past simply reads as not frozen in onAttackEntity.
                frozenHunters.put(attacker.getUUID(), System.currentTimeMillis() + 5000L);
            }
        }
    }

    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        if (!gameRunning) return;
        // Block all healing for players
        if (event.getEntity() instanceof Player) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!gameRunning) return;
        // Players joining mid-game are put on the hxh_hidden team when that team exists.
        if (event.getEntity() instanceof ServerPlayer sp && sp.getServer() != null) {
            ServerScoreboard sb = sp.getServer().getScoreboard();
            PlayerTeam team = sb.getPlayerTeam("hxh_hidden");
            if (team != null) sb.addPlayerToTeam(sp.getScoreboardName(), team);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide() || !gameRunning) return;

        // Keep food full with no saturation.
        player.getFoodData().setFoodLevel(20);
        // A full food bar means hunger never stops sprinting, so the stamina bar is the only
        // sprint limit.
        player.getFoodData().setSaturation(0.0F);

        // Repair any damaged item in the inventory.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty() && stack.isDamageableItem() && stack.getDamageValue() > 0) {
                // This runs every tick over every slot, so durability never wears down during a
                // game.
                stack.setDamageValue(0);
            }
        }

        // ── Stamina system ───────────────────────────────────────────
        if (player instanceof ServerPlayer sp) tickStamina(sp);

        // Hider wins by standing on the elevator win block.
        if (player.getTags().contains("hider") && player instanceof ServerPlayer winner
                && player.level().getBlockState(player.getOnPos())
                        .is(ModBlocks.ELEVATOR_WIN.get())) {
            ServerLevel winLevel = winner.serverLevel();
            MinecraftServer winServer = winLevel.getServer();
            String winName = winner.getName().getString();
            Component winMsg = Component.literal("§a§l★ HIDER WINS! §e§l" + winName + " §a§l★");
            winServer.getPlayerList().getPlayers().forEach(p -> {
                p.connection.send(new ClientboundSetTitleTextPacket(winMsg));
                p.sendSystemMessage(winMsg);
            });
            GameStartCommand.forceStop(
                    winServer, winLevel, player.getX(), player.getY(), player.getZ());
        }

        // Hider standing on an escape hatch after they open → win.
        if (hatchesOpen && player.getTags().contains("hider") && player instanceof ServerPlayer escaper) {
            // Both the block at the feet and the block below are checked, so a hatch counts
            // whether the player stands inside its space or on top of it.
            boolean onHatch = player.level().getBlockState(player.blockPosition())
                    .is(ModBlocks.ESCAPE_HATCH.get())
                    || player.level().getBlockState(player.getOnPos())
                    .is(ModBlocks.ESCAPE_HATCH.get());
            if (onHatch) {
                ServerLevel escapeLevel = escaper.serverLevel();
                MinecraftServer escapeServer = escapeLevel.getServer();
                Component escapeMsg = Component.literal("§a§l★ HIDER ESCAPED! §e§l"
                        + escaper.getName().getString() + " §a§l★");
                escapeServer.getPlayerList().getPlayers().forEach(p -> {
                    p.connection.send(new ClientboundSetTitleTextPacket(escapeMsg));
                    p.sendSystemMessage(escapeMsg);
                });
                GameStartCommand.forceStop(
                        escapeServer, escapeLevel, player.getX(), player.getY(), player.getZ());
            }
        }

        if (player.getTags().contains("hunter") && !player.isCreative()) {
            Inventory inv = player.getInventory();

            // Force hunter mask into head slot - always
            if (!player.getItemBySlot(EquipmentSlot.HEAD)
                    .is(ModItems.HUNTER_MASK.get())) {
                player.setItemSlot(EquipmentSlot.HEAD,
                        new ItemStack(ModItems.HUNTER_MASK.get()));
            }

            // Strip anything that isn't the weapon, the scanner or the worn mask.
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack stack = inv.getItem(i);
                if (stack.isEmpty()) continue;
                if (stack.is(ModItems.HUNTER_WEAPON.get())) continue;
                if (stack.is(ModItems.SCANNER.get())) continue; // Scanner allowed in inventory
                if (stack.is(ModItems.HUNTER_MASK.get())) {
                    // The inventory container also covers the armour slots, so the worn mask is
                    // met in this loop. The identity check keeps that exact stack and clears every
                    // other mask.
                    if (player.getItemBySlot(EquipmentSlot.HEAD) != stack) {
                        inv.setItem(i, ItemStack.EMPTY);
                    }
                    // Keep the mask if it's already worn
                } else {
                    player.drop(stack.copy(), false);
                    inv.setItem(i, ItemStack.EMPTY);
                }
            }
        }
    }

    // ── Standing loot interaction prevention ─────────────────────────
    @SubscribeEvent
    public static void onEntityInteract(
            PlayerInteractEvent.EntityInteract event) {
        if (event.getEntity().level().isClientSide()) return;

        // Prevent interaction with item frames marked as standing loot
        if (event.getTarget() instanceof ItemFrame frame
                && frame.getPersistentData().getBoolean("StandingLoot")) {
            event.setCanceled(true);
            // The interaction is cancelled with a PASS result, so right-clicking the loot does
            // nothing.
            event.setCancellationResult(InteractionResult.PASS);
        }

        // Prevent interaction with item entities marked as standing loot
        if (event.getTarget() instanceof ItemEntity ie
                && ie.getPersistentData().getBoolean("StandingLoot")) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.PASS);
        }
    }

    // ── Server-side interaction guards ──────────────────────────────
    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        Player player = event.getEntity();

        // Chain blocks are handled before the gameRunning check, so they behave the same whether
        // or not a game is running. Left-click never mines them, and only a server-side Bolt
        // Cutter in the main hand removes one.
        if (level.getBlockState(pos).is(ModBlocks.CHAIN_BLOCK.get())) {
            event.setCanceled(true);
            if (!level.isClientSide() && player.getMainHandItem().is(ModItems.BOLT_CUTTER.get())) {
                // The state is recorded before destroyBlock, while the position still holds the
                // chain rather than air.
                GameStartCommand.recordCutChain(pos, level.getBlockState(pos));
                level.destroyBlock(pos, false);
                if (!player.isCreative())
                    player.getMainHandItem().shrink(1);
                level.playSound(null, pos, SoundEvents.ITEM_BREAK,
                        SoundSource.BLOCKS, 1.0F, 0.7F);
                if (player instanceof ServerPlayer sp)
                    sp.sendSystemMessage(Component.literal("§7Chain cut!"));
            }
            return;
        }

        // During a game, every other left-click on a block is cancelled for non-creative players.
        if (!gameRunning || player.isCreative()) return;
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!gameRunning) return;
        if (event.getEntity().isCreative()) return;
        // During a game, non-creative players cannot interact with signs.
        if (event.getLevel().getBlockEntity(event.getPos()) instanceof SignBlockEntity) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPlayerDrops(LivingDropsEvent event) {
        if (!gameRunning) return;
        if (event.getEntity() instanceof Player) event.setCanceled(true);
    }

    // Click-to-pickup for standing loot
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Entity target = event.getTarget();
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;

        Long until = frozenHunters.get(player.getUUID());
        // A frozen hunter's attacks are all cancelled, loot pickup clicks included.
        if (until != null && until > System.currentTimeMillis()) {
            event.setCanceled(true);
            return;
        }

        // 1. Item frames marked as standing loot
        if (target instanceof ItemFrame frame) {
            if (frame.getPersistentData().getBoolean("StandingLoot")) {
                event.setCanceled(true);
                ItemStack frameItem = frame.getItem();
                if (frameItem.isEmpty()) return;

                // The frame is discarded only when the whole copy fits.
                if (player.getInventory().add(frameItem.copy())) {
                    frame.discard();
                } else {
                    player.sendSystemMessage(Component.literal("§cInventory full!"));
                }
                return;
            }
        }

        // 2. Item entities marked as standing loot
        if (target instanceof ItemEntity itemEntity) {
            if (itemEntity.getPersistentData().getBoolean("StandingLoot")) {
                event.setCanceled(true);

                // Manually check for space
                boolean hasSpace = false;
                // Slots 0 to 35 are the hotbar and main inventory. Only a fully empty slot counts,
                // so an item that could merge into a partial stack is still refused when no slot
                // is free.
                for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
                    if (player.getInventory().getItem(i).isEmpty()) {
                        hasSpace = true;
                        break;
                    }
                }

                if (!hasSpace) {
                    player.sendSystemMessage(Component.literal("§cInventory full!"));
                    return;
                }

                if (player.getInventory().add(itemEntity.getItem().copy())) {
                    itemEntity.discard();
                }
                return;
            }
        }
    }

    // ── Player death — hiders go down rather than dying outright ─────

    @SubscribeEvent
    public static void onPlayerDeath(
            LivingDeathEvent event) {
        if (!gameRunning) return;
        if (!(event.getEntity() instanceof ServerPlayer deadPlayer)) return;
        if (!deadPlayer.getTags().contains("hider")) return;

        // Hiders never really die while a game runs. The first death downs them, and a death while
        // already downed eliminates them.
        event.setCanceled(true);

        if (downedSince.containsKey(deadPlayer.getUUID())) {
            // Already downed — eliminate.
            eliminateHider(deadPlayer);
            checkHunterWin(deadPlayer.getServer());
        } else {
            downHider(deadPlayer);
        }
    }

    // ── Bleed-out + revive tick ───────────────────────────────────────

    @SubscribeEvent
    public static void onDownedTick(ServerTickEvent.Post event) {
        if (!gameRunning || downedSince.isEmpty()) return;
        MinecraftServer server = event.getServer();
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        long now = server.overworld().getGameTime();

        // The keys are copied first because reviveHider and eliminateHider remove entries from
        // downedSince inside this loop, and iterating the live key set would then throw
        // ConcurrentModificationException.
        for (UUID id : new ArrayList<>(downedSince.keySet())) {
            ServerPlayer downed = server.getPlayerList().getPlayer(id);
            // Disconnected — still downed when they rejoin
            if (downed == null) continue;
            // Eliminated players lose the hider tag, so a missing tag means the hider was
            // eliminated elsewhere.
            if (!downed.getTags().contains("hider")) {
                // Already eliminated — clean up
                downedSince.remove(id);
                reviveProgress.remove(id);
                continue;
            }

            // Revive check: any other sneaking hider nearby?
            ServerPlayer reviver = null;
            for (ServerPlayer o : players) {
                if (o == downed || o.isSpectator()) continue;
                if (!o.getTags().contains("hider")) continue;
                if (downedSince.containsKey(o.getUUID())) continue;
                if (!o.isShiftKeyDown()) continue;
                // The distance is compared squared: 2.5 × 2.5 = 6.25. The first qualifying hider
                // found is the reviver, and downed hiders can never revive others.
                if (o.distanceToSqr(downed) <= REVIVE_RANGE * REVIVE_RANGE) {
                    reviver = o; break;
                }
            }

            if (reviver != null) {
                int prog = reviveProgress.merge(id, 1, Integer::sum);
                // This is whole-number progress, e.g. 40 of 80 ticks gives 50%.
                int pct = Math.min(100, (prog * 100) / REVIVE_TICKS);
                downed.displayClientMessage(
                        Component.literal("§aBeing revived… " + pct + "%"), true);
                reviver.displayClientMessage(
                        Component.literal("§aReviving… " + pct + "% §7(keep sneaking)"), true);
                if (prog >= REVIVE_TICKS) {
                    reviveHider(downed);
                }
            } else {
                // Progress drops to zero on any tick without a reviver, so the 80 ticks must be
                // continuous. The bleed-out check only runs in this branch, so a timer that ran
                // out during a revive eliminates the hider on the first tick nobody is sneaking.
                reviveProgress.put(id, 0); // reset — nobody nearby sneaking
                long downTicks = now - downedSince.get(id);
                // Integer division of the remaining ticks gives whole seconds, e.g. 130 ticks down
                // gives (600 - 130) / 20 = 23s. The clamp keeps the display at 0 once the deadline
                // has passed.
                long left = Math.max(0, (BLEED_OUT_TICKS - downTicks) / 20);
                downed.displayClientMessage(
                        Component.literal("§c§lDOWNED §7– §c" + left + "s §7left (a teammate must sneak next to you)"), true);
                if (downTicks >= BLEED_OUT_TICKS) {
                    eliminateHider(downed);
                    checkHunterWin(server);
                }
            }
        }
    }

    // ── Public helpers ────────────────────────────────────────────────

    public static boolean isDowned(UUID id) { return downedSince.containsKey(id); }

    /**
     * This also closes the hatches and forgets their positions.
     */
    public static void resetDowned() {
        downedSince.clear();
        reviveProgress.clear();
        hatchesOpen = false;
        knownHatches.clear();
    }

    // ── Stamina ──────────────────────────────────────────────────────

    private static void tickStamina(ServerPlayer p) {
        boolean isHunter = p.getTags().contains("hunter");
        boolean isHider = p.getTags().contains("hider");
        if (!isHunter && !isHider) return;
        // Downed players and spectators keep their stored value, and no XP packet is sent for
        // them.
        if (p.isSpectator() || downedSince.containsKey(p.getUUID())) return; // frozen while down

        UUID id = p.getUUID();
        float max = isHunter ? STA_MAX_HUNTER : STA_MAX_HIDER;
        // A player with no entry yet starts with a full bar.
        float cur = stamina.getOrDefault(id, max);

        // While exhausted, holding sprint does not drain the bar; the regen branch runs instead.
        // E.g. a hider empties in 100 / 1.1 ≈ 91 ticks (about 4.5s), while a hunter takes 140 /
        // 1.1 ≈ 127 ticks.
        if (p.isSprinting() && !exhausted.contains(id)) {
            // Sprinting and not exhausted — drain the bar.
            cur -= STA_DRAIN;
            if (cur <= 0f) {
                cur = 0f;
                exhausted.add(id);
                p.setSprinting(false);
                p.displayClientMessage(Component.literal("§7Out of breath!"), true);
            }
        } else {
            // Not actively sprinting — regen. Sneaking hiders regen faster.
            float regen = (isHider && p.isShiftKeyDown()) ? STA_REGEN_SNEAK : STA_REGEN;
            cur = Math.min(max, cur + regen);
            // Recovery from 0 to 30 takes 30 / 0.32 ≈ 94 ticks, or 50 ticks for a sneaking hider.
            if (exhausted.contains(id) && cur >= STA_RECOVER) exhausted.remove(id);
        }

        // Block sprinting until STA_RECOVER is reached.
        if (exhausted.contains(id)) p.setSprinting(false);

        stamina.put(id, cur);

        // Mirror stamina into the player's XP bar above the hotbar: the bar fill
        // is the stamina fraction (0..1) and the level number is the raw value.
        float pct = cur / max;
        // This packet only changes what the client shows. The server's real experience is
        // untouched, and resetStamina sends it back. The level number is the value truncated, e.g.
        // 45.7 shows as 45.
        p.connection.send(new ClientboundSetExperiencePacket(
                pct, 0, (int) cur));
    }

    /** Top a player's stamina up to a fraction of their max. No-op when the game isn't running. */
    public static void refillStaminaTo(ServerPlayer p, float fraction) {
        if (!gameRunning) return;
        boolean isHunter = p.getTags().contains("hunter");
        boolean isHider = p.getTags().contains("hider");
        if (!isHunter && !isHider) return;
        float max = isHunter ? STA_MAX_HUNTER : STA_MAX_HIDER;
        float target = max * fraction;
        float cur = stamina.getOrDefault(p.getUUID(), max);
        // The value is only ever raised, never lowered. Exhaustion is cleared even when the value
        // stays below STA_RECOVER.
        if (cur < target) stamina.put(p.getUUID(), target);
        // Reset exhausted state too so they can immediately start sprinting.
        exhausted.remove(p.getUUID());
    }

    /**
     * A null server clears the maps but sends no XP packets.
     */
    public static void resetStamina(MinecraftServer server) {
        stamina.clear();
        exhausted.clear();
        // Restore each player's real XP bar.
        if (server != null) {
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                p.connection.send(new ClientboundSetExperiencePacket(
                        p.experienceProgress, p.totalExperience, p.experienceLevel));
            }
        }
    }

    // ── Escape hatch: open when one hider is left + particles every 6 ticks ─

    @SubscribeEvent
    public static void onGameTick(ServerTickEvent.Post event) {
        if (!gameRunning) return;
        MinecraftServer server = event.getServer();
        ServerLevel lvl = server.overworld();
        long time = lvl.getGameTime();

        // Open all hatches once when exactly 1 hider is left (last-man situation).
        if (!hatchesOpen && !knownHatches.isEmpty() && time % 20 == 0) {
            long alive = server.getPlayerList().getPlayers().stream()
                    .filter(p -> p.getTags().contains("hider")).count();
            if (alive == 1) {
                hatchesOpen = true;
                Component c = Component.literal(
                        "§b§l[!] An ESCAPE HATCH has opened! §7Find it and stand on it to escape!");
                server.getPlayerList().getPlayers()
                        .forEach(pl -> pl.sendSystemMessage(c));
            }
        }

        // Particle glow for all placed hatches (every 6 ticks).
        if (hatchesOpen && !knownHatches.isEmpty() && time % 6 == 0) {
            for (BlockPos hp : knownHatches) {
                // Hatches in unloaded chunks are skipped.
                if (!lvl.isLoaded(hp)) continue;
                lvl.sendParticles(ParticleTypes.END_ROD,
                        hp.getX() + 0.5, hp.getY() + 0.6, hp.getZ() + 0.5,
                        5, 0.18, 1.0, 0.18, 0.01);
            }
        }
    }

    // ── Down / revive / elimination helpers ───────────────────────────

    private static void downHider(ServerPlayer p) {
        downedSince.put(p.getUUID(), p.serverLevel().getGameTime());
        reviveProgress.put(p.getUUID(), 0);
        // A downed hider is set to 6 health, which is three hearts.
        p.setHealth(6.0f);
        p.removeAllEffects();
        // Heavy slowdowns so a downed hider can barely move / dig / punch.
        int d = 1_000_000; // effectively permanent until revived or eliminated
        p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, d, 250, false, false, false));
        p.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN,      d, 250, false, false, false));
        p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS,          d, 250, false, false, false));
        p.addEffect(new MobEffectInstance(MobEffects.GLOWING,           d, 0,   false, false, false));
        p.sendSystemMessage(Component.literal(
                "§c§lYou are DOWNED! §7A teammate can sneak next to you to revive you."));
        broadcastHiders(p.getServer(),
                "§c" + p.getName().getString() + " is down! Sneak next to them to revive.");
    }

    private static void reviveHider(ServerPlayer p) {
        downedSince.remove(p.getUUID());
        reviveProgress.remove(p.getUUID());
        p.removeAllEffects();
        // Half of max health, but never below 6, e.g. 20 max gives 10.
        p.setHealth(Math.max(6f, p.getMaxHealth() / 2f));
        // Brief speed boost so they can get to safety.
        p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 80, 1, false, false, false));
        p.sendSystemMessage(Component.literal("§a§lYou were revived! §7Get to safety!"));
        broadcastHiders(p.getServer(),
                "§a" + p.getName().getString() + " was revived!");
    }

    private static void eliminateHider(ServerPlayer p) {
        downedSince.remove(p.getUUID());
        reviveProgress.remove(p.getUUID());
        p.removeAllEffects();
        // Restore full health before switching to spectator.
        p.setHealth(p.getMaxHealth());
        // Losing this tag is what the win check, the downed tick and the hatch count treat as
        // elimination.
        p.getTags().remove("hider");
        p.setGameMode(GameType.SPECTATOR);
        p.sendSystemMessage(Component.literal(
                "§7You were eliminated. You are now spectating."));
    }

    /**
     * This sends to every online player, hunters included.
     */
    private static void broadcastHiders(MinecraftServer server, String msg) {
        if (server == null) return;
        Component c = Component.literal(msg);
        server.getPlayerList().getPlayers().forEach(pl -> pl.sendSystemMessage(c));
    }

    // ── Helpers ───────────────────────────────────────────────────────

    private static void checkHunterWin(MinecraftServer server) {
        // The game ends only when no online player carries the hider tag.
        if (server == null || !gameRunning) return;
        updateScoreboard(server); // keep count in sync
        long alive = server.getPlayerList().getPlayers()
                .stream().filter(pl -> pl.getTags().contains("hider")).count();
        if (alive == 0) {
            Component winMsg = Component.literal("§4§lHUNTER WINS THE GAME!");
            server.getPlayerList().getPlayers().forEach(pl -> {
                pl.connection.send(new ClientboundSetTitleTextPacket(winMsg));
                pl.sendSystemMessage(winMsg);
            });
            ServerLevel lvl = server.overworld();
            // A hunter win ends the game at the world spawn.
            BlockPos ws = lvl.getSharedSpawnPos();
            GameStartCommand.forceStop(
                    server, lvl, ws.getX(), ws.getY(), ws.getZ());
        }
    }

    /** Computes both counts from live player state and updates the scoreboard. */
    public static void updateScoreboard(MinecraftServer server) {
        List<ServerPlayer> players =
                server.getPlayerList().getPlayers();
        // Hiders count only while alive; hunters count by tag alone.
        int hiders  = (int) players.stream()
                .filter(p -> p.getTags().contains("hider") && p.isAlive())
                .count();
        int hunters = (int) players.stream()
                .filter(p -> p.getTags().contains("hunter"))
                .count();
        updateScoreboard(server, hiders, hunters);
    }

    private static void updateScoreboard(MinecraftServer server,
                                          int hiders, int hunters) {
        ServerScoreboard sb = server.getScoreboard();
        // Without the hxh_alive objective nothing is updated.
        Objective obj = sb.getObjective("hxh_alive");
        if (obj == null) return;
        // The score holders are name-only entries, so the two lines show under these coloured
        // names without being real players.
        if (hiders  >= 0) sb.getOrCreatePlayerScore(ScoreHolder.forNameOnly("§aHider"), obj).set(hiders);
        if (hunters >= 0) sb.getOrCreatePlayerScore(ScoreHolder.forNameOnly("§cHunter"), obj).set(hunters);
    }
}
