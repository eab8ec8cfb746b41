/*
 * Registers the operator-only /game start, /game stop and /test beta commands and runs one round
 * of a hunter-versus-hiders game around the position a command is issued from. A start scans a box
 * around that point for the mod's blocks, resets and activates them, deals loot and keys onto
 * spawners as invisible item frames, places hunters and hiders, and shows a sidebar scoreboard
 * with hidden nametags. A stop scans the same box again, centred on the recorded start position
 * when there is one, reverses those block states, puts back cut chains, sends everyone to
 * overworld spawn, strips tags, items and effects, and removes frames and items marked
 * StandingLoot. Generator positions and cut chains live in static collections that other classes
 * read and write while GameMechanicsHandler.gameRunning is true.
 */
package net.welvadex.hunterxhider.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.welvadex.hunterxhider.block.ElevatorControllerBlock;
import net.welvadex.hunterxhider.block.GeneratorBlock;
import net.welvadex.hunterxhider.block.KeySpawnerBlock;
import net.welvadex.hunterxhider.block.LightBlock;
import net.welvadex.hunterxhider.block.LightSwitchBlock;
import net.welvadex.hunterxhider.block.LockedDoorBlock;
import net.welvadex.hunterxhider.block.LootSpawnerBlock;
import net.welvadex.hunterxhider.block.SafeZoneBlock;
import net.welvadex.hunterxhider.block.SpawnMarkerBlock;
import net.welvadex.hunterxhider.block.TrapBlock;
import net.welvadex.hunterxhider.block.entity.KeySpawnerBlockEntity;
import net.welvadex.hunterxhider.block.entity.LootSpawnerBlockEntity;
import net.welvadex.hunterxhider.event.GameMechanicsHandler;
import net.welvadex.hunterxhider.event.SabotageManager;
import net.welvadex.hunterxhider.init.ModBlocks;
import net.welvadex.hunterxhider.init.ModItems;

@EventBusSubscriber(modid = "hunterxhider")
public class GameStartCommand {

    /**
     * The scan box spans 401 blocks on X and Z (centre ±200) and up to 301 on Y (±150, clamped to
     * -64..320), so up to about 48.4 million positions are visited. Only loaded ones are read.
     * Example: a command at y=100 scans Y -50..250, while one at y=0 scans -64..150.
     */
    private static final int SCAN_RADIUS_XZ = 200;
    private static final int SCAN_RADIUS_Y  = 150;

    /**
     * Filled with every loot spawner activated during loot distribution, and cleared at both start
     * and stop.
     */
    private static final List<BlockPos> activeLootSpawners = new ArrayList<>();

    // All generator positions found at game start
    static final List<BlockPos> knownGenerators = new ArrayList<>();

    // Command execution position — used as center for scan and stop
    private static int startCx, startCy, startCz;
    /**
     * Becomes true when doStartGame records its centre and false when forceStop consumes it. While
     * false, forceStop scans around the caller's own position instead. The centre is recorded
     * before the hider-spawn check, so even an aborted start is reset around the right point.
     */
    private static boolean startCenterSet = false;

    // Chains cut during the game — put back in forceStop where the spot is still air
    public static final Map<BlockPos, BlockState> cutChains = new HashMap<>();

    /** Records a cut chain. Only tracks during active game. */
    public static void recordCutChain(BlockPos pos, BlockState state) {
        // Chains are recorded only while a game runs, so cuts made outside a game are never
        // restored. The key is made immutable because a caller may pass a mutable position that
        // changes later. A second cut at the same spot overwrites the stored state.
        if (GameMechanicsHandler.gameRunning)
            cutChains.put(pos.immutable(), state);
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Both subcommands need permission level 2. Start goes through a 10-second countdown
        // before the game begins, while stop takes effect immediately.
        event.getDispatcher().register(
            Commands.literal("game")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("start")
                    .executes(ctx -> startCountdown(ctx.getSource())))
                .then(Commands.literal("stop")
                    .executes(ctx -> stopGame(ctx.getSource())))
        );
        // /test beta calls startGame directly and skips the countdown. The lambda returns 1 as the
        // command's success count.
        event.getDispatcher().register(
            Commands.literal("test")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("beta")
                    .executes(ctx -> { startGame(ctx.getSource()); return 1; }))
        );
    }

    /**
     * Returns true if at least two generators were found at game start
     * and every one of them that is still a generator is full (MAX_FUEL).
     */
    public static boolean checkAllGeneratorsFull(ServerLevel level, BlockPos justFilled) {
        // With no generators recorded, the check fails before any block is read.
        if (knownGenerators.isEmpty()) return false;
        // A position that no longer holds a generator is skipped rather than counted as empty.
        // Only a generator still present and below MAX_FUEL makes the check fail.
        for (BlockPos gPos : knownGenerators) {
            BlockState gs = level.getBlockState(gPos);
            if (gs.is(ModBlocks.GENERATOR.get())
                    && gs.getValue(GeneratorBlock.FUEL_LEVEL) < GeneratorBlock.MAX_FUEL)
                return false;
        }
        // The minimum count is tested only after every generator passes. Example: a single full
        // generator clears the loop but still returns false.
        return knownGenerators.size() >= 2;
    }

    /**
     * The countdown runs on a plain background thread so that its one-second sleeps never block
     * the server tick. Every player interaction is handed back to the server thread through
     * server.execute.
     */
    private static int startCountdown(CommandSourceStack source) {
        MinecraftServer        server  = source.getServer();
        List<ServerPlayer>     players = server.getPlayerList().getPlayers();
        new Thread(() -> {
            try {
                for (int i = 10; i > 0; i--) {
                    // The string is rebuilt on each pass so the lambda captures a fixed value for
                    // that second.
                    String text = "§eGame starts in: §a" + i;
                    server.execute(() -> players.forEach(p -> {
                        p.connection.send(new ClientboundSetTitleTextPacket(Component.literal(text)));
                        p.sendSystemMessage(Component.literal(text));
                    }));
                    Thread.sleep(1000);
                }
                // After ten passes, about ten seconds later, the game starts with the original
                // source, so the scan centre is where the command was typed. If the thread is
                // interrupted, the interrupt flag is restored and no game starts.
                server.execute(() -> startGame(source));
            } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }).start();
        // Returns 1 as soon as the thread is launched, before the game has begun.
        return 1;
    }

    /**
     * The caller's position is only a fallback centre; forceStop prefers the recorded start
     * centre.
     */
    private static int stopGame(CommandSourceStack source) {
        Vec3 pos = source.getPosition();
        forceStop(source.getServer(), source.getLevel(), pos.x, pos.y, pos.z);
        return 1;
    }

    /**
     * Clearing gameRunning first means chains cut during the cleanup are no longer recorded.
     * Frozen hunters, unlocked doors, elevators and sabotage are reset before any blocks are
     * touched.
     */
    public static void forceStop(MinecraftServer server, ServerLevel level,
                                  double cx, double cy, double cz) {
        GameMechanicsHandler.gameRunning = false;
        GameMechanicsHandler.frozenHunters.clear();
        LockedDoorBlock.UNLOCKED_DOORS.clear();
        ElevatorControllerBlock.resetAll(level);
        SabotageManager.endGame(level);

        // Use the position where /game start was executed as scan center (if available)
        int sx = startCenterSet ? startCx : (int) cx;
        int sy = startCenterSet ? startCy : (int) cy;
        int sz = startCenterSet ? startCz : (int) cz;
        // Clearing the flag makes a second stop without a new start fall back to the caller's
        // position.
        startCenterSet = false;

        BlockPos stopMin = new BlockPos(sx - SCAN_RADIUS_XZ, Math.max(-64, sy - SCAN_RADIUS_Y), sz - SCAN_RADIUS_XZ);
        BlockPos stopMax = new BlockPos(sx + SCAN_RADIUS_XZ, Math.min(320, sy + SCAN_RADIUS_Y), sz + SCAN_RADIUS_XZ);
        // Only loaded positions are touched, so blocks in unloaded chunks keep their game state.
        // Each branch checks the property first, so only blocks that need a change are rewritten.
        // Flag 3 updates neighbours and sends the change to clients.
        BlockPos.betweenClosedStream(stopMin, stopMax)
                .filter(level::isLoaded).forEach(pos -> {
                    BlockState bs = level.getBlockState(pos);
                    // These branches mirror the start: spawners, spawn markers, safe zones and
                    // traps are deactivated, generators drained to 0, locked doors closed, and
                    // lights and light switches turned on.
                    if (bs.is(ModBlocks.LOOT_SPAWNER.get())
                            && bs.getValue(LootSpawnerBlock.ACTIVE)) {
                        level.setBlock(pos.immutable(), bs.setValue(
                            LootSpawnerBlock.ACTIVE, false), 3);
                    } else if (bs.is(ModBlocks.KEY_SPAWNER.get())
                            && bs.getValue(KeySpawnerBlock.ACTIVE)) {
                        level.setBlock(pos.immutable(), bs.setValue(
                            KeySpawnerBlock.ACTIVE, false), 3);
                    } else if (bs.is(ModBlocks.HIDER_SPAWN.get())
                            && bs.getValue(SpawnMarkerBlock.ACTIVE)) {
                        level.setBlock(pos.immutable(), bs.setValue(
                            SpawnMarkerBlock.ACTIVE, false), 3);
                    } else if (bs.is(ModBlocks.HUNTER_SPAWN.get())
                            && bs.getValue(SpawnMarkerBlock.ACTIVE)) {
                        level.setBlock(pos.immutable(), bs.setValue(
                            SpawnMarkerBlock.ACTIVE, false), 3);
                    } else if (bs.is(ModBlocks.GENERATOR.get())
                            && bs.getValue(GeneratorBlock.FUEL_LEVEL) > 0) {
                        level.setBlock(pos.immutable(), bs.setValue(
                            GeneratorBlock.FUEL_LEVEL, 0), 3);
                    } else if (bs.is(ModBlocks.SAFE_ZONE.get())
                            && bs.getValue(SafeZoneBlock.ACTIVE)) {
                        level.setBlock(pos.immutable(), bs.setValue(
                            SafeZoneBlock.ACTIVE, false), 3);
                    } else if (bs.is(ModBlocks.BERRY_TRAP.get())
                            && bs.getValue(TrapBlock.ACTIVE)) {
                        level.setBlock(pos.immutable(), bs.setValue(
                            TrapBlock.ACTIVE, false), 3);
                    } else if (bs.is(ModBlocks.LOCKED_DOOR.get())
                            && bs.getValue(DoorBlock.OPEN)) {
                        level.setBlock(pos.immutable(), bs.setValue(DoorBlock.OPEN, false), 3);
                    } else if (bs.is(ModBlocks.LIGHT_BLOCK.get())
                            && !bs.getValue(LightBlock.LIT)) {
                        level.setBlock(pos.immutable(), bs.setValue(LightBlock.LIT, true), 3);
                    } else if (bs.is(ModBlocks.LIGHT_SWITCH.get())
                            && !bs.getValue(LightSwitchBlock.ON)) {
                        level.setBlock(pos.immutable(), bs.setValue(LightSwitchBlock.ON, true), 3);
                    }
                });
        // The position lists are emptied only after the block pass, which works from block states
        // and not from these lists.
        activeLootSpawners.clear();
        knownGenerators.clear();
        // A chain is put back only where its spot is loaded and still air, so anything built there
        // is left alone. The map is cleared afterwards either way, so entries in unloaded chunks
        // are dropped.
        cutChains.forEach((p, st) -> {
            if (level.isLoaded(p) && level.getBlockState(p).isAir())
                level.setBlock(p, st, 3);
        });
        cutChains.clear();

        // Teleport everyone to overworld spawn, clear tags and inventory
        ServerLevel overworld  = server.overworld();
        // Adding 0.5 on X and Z centres players on the spawn block, and teleportTo with a level
        // moves them across dimensions if needed. Their view angles are kept.
        BlockPos    worldSpawn = overworld.getSharedSpawnPos();
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        GameMechanicsHandler.resetDowned();
        GameMechanicsHandler.resetStamina(server);
        players.forEach(p -> {
            p.getTags().remove("hider");
            p.getTags().remove("hunter");
            p.getInventory().clearContent();
            p.removeAllEffects();
            // Spectators go back to the server's default game mode, while other players keep their
            // current mode.
            if (p.isSpectator()) p.setGameMode(server.getDefaultGameType());
            p.teleportTo(overworld,
                worldSpawn.getX() + 0.5, worldSpawn.getY(), worldSpawn.getZ() + 0.5,
                p.getYRot(), p.getXRot());
        });

        // Remove all StandingLoot entities from the level
        List<Entity> toRemove = new ArrayList<>();
        // Matches are gathered first and discarded afterwards, so the entity collection is not
        // changed while it is iterated. Only entities in the command's level are checked.
        level.getEntities().getAll().forEach(e -> {
            if (e instanceof ItemFrame f
                    && f.getPersistentData().getBoolean("StandingLoot")) toRemove.add(f);
            else if (e instanceof ItemEntity ie
                    && ie.getPersistentData().getBoolean("StandingLoot")) toRemove.add(ie);
        });
        toRemove.forEach(Entity::discard);

        // The scoreboard and nametag team are removed after players are moved, followed by the end
        // message.
        removeScoreboard(server);
        restoreNametags(server);
        players.forEach(p -> p.sendSystemMessage(Component.literal("§cGame ended!")));
    }

    // ── startGame — wraps everything in try/catch so errors reach chat ────────
    private static void startGame(CommandSourceStack source) {
        MinecraftServer        server  = source.getServer();
        List<ServerPlayer>     players = server.getPlayerList().getPlayers();

        // Notify immediately so we know the function was called
        players.forEach(p -> p.sendSystemMessage(Component.literal("§7[DEBUG] startGame called...")));

        // Catching Throwable means any failure, errors included, is shown to every player as a
        // title and chat line and printed to the log. gameRunning is reset, but blocks already
        // changed by the scan keep their new states until a stop.
        try {
            doStartGame(source, server, players);
        } catch (Throwable t) {
            String err = t.getClass().getSimpleName() + ": " + t.getMessage();
            Component errMsg = Component.literal("§4[CRASH] §c" + err);
            players.forEach(p -> {
                p.connection.send(new ClientboundSetTitleTextPacket(Component.literal("§cERROR!")));
                p.sendSystemMessage(errMsg);
            });
            t.printStackTrace();
            GameMechanicsHandler.gameRunning = false;
        }
    }

    /**
     * Runs the whole start in order: reset shared state and players, clear old loot, scan and
     * prime blocks, abort when there are no hider spawns, deal loot, deal keys, place players,
     * then build the scoreboard and team.
     */
    private static void doStartGame(CommandSourceStack source, MinecraftServer server, List<ServerPlayer> players) {
        ServerLevel            level   = source.getLevel();
        // gameRunning is set before cutChains is cleared, so chain cuts are recorded from this
        // point on.
        GameMechanicsHandler.gameRunning = true;
        LockedDoorBlock.UNLOCKED_DOORS.clear();
        activeLootSpawners.clear();
        knownGenerators.clear();
        cutChains.clear();
        GameMechanicsHandler.knownHatches.clear();
        GameMechanicsHandler.hatchesOpen = false;
        SabotageManager.beginGame();
        // Every online player is switched to survival with an empty inventory, then given full
        // health, food 20 and saturation 5.
        players.forEach(player -> { player.setGameMode(GameType.SURVIVAL); player.getInventory().clearContent(); });
        // Reset health, hunger and saturation for all players
        players.forEach(p -> {
            p.setHealth(p.getMaxHealth());
            p.getFoodData().setFoodLevel(20);
            p.getFoodData().setSaturation(5.0f);
        });

        // Clear leftover StandingLoot from any previous game
        List<Entity> toRemove = new ArrayList<>();
        // Uses the same StandingLoot test as forceStop, so frames and items left by a start
        // without a matching stop are removed before new loot is placed.
        level.getEntities().getAll().forEach(entity -> {
            if (entity instanceof ItemFrame f
                    && f.getPersistentData().getBoolean("StandingLoot")) toRemove.add(f);
            else if (entity instanceof ItemEntity ie
                    && ie.getPersistentData().getBoolean("StandingLoot")) toRemove.add(ie);
        });
        toRemove.forEach(Entity::discard);

        // Use the command execution position as scan center
        Vec3 cmdPos = source.getPosition();
        // The truncated centre is stored so that forceStop later scans exactly the same box.
        int cx = (int)cmdPos.x;
        int cy = (int)cmdPos.y;
        int cz = (int)cmdPos.z;
        startCx = cx; startCy = cy; startCz = cz; startCenterSet = true;
        BlockPos scanMin = new BlockPos(cx - SCAN_RADIUS_XZ, Math.max(-64,  cy - SCAN_RADIUS_Y), cz - SCAN_RADIUS_XZ);
        BlockPos scanMax = new BlockPos(cx + SCAN_RADIUS_XZ, Math.min(320,  cy + SCAN_RADIUS_Y), cz + SCAN_RADIUS_XZ);

        players.forEach(player -> player.sendSystemMessage(Component.literal(
            "§7Scanning " + cx + "," + cy + "," + cz + " ±" + SCAN_RADIUS_XZ + "XZ/±" + SCAN_RADIUS_Y + "Y...")));

        List<BlockPos> lootSpawnerPositions = new ArrayList<>();
        List<BlockPos> hiderSpawnPositions  = new ArrayList<>();
        // The one-element array lets the stream lambda assign the hunter spawn. If several exist,
        // whichever the scan reaches last wins.
        final BlockPos[] hunterSpawnPosition = { null };
        // Key spawners split by room so keys can't be placed in their own room
        Map<Integer, List<BlockPos>> keySpawnersByRoom = new HashMap<>();
        // A bucket is created for each room id 0..MAX_ROOM_ID up front, so the scan can call
        // get(room) without creating lists.
        for (int i = 0; i <= LockedDoorBlock.MAX_ROOM_ID; i++)
            keySpawnersByRoom.put(i, new ArrayList<>());
        List<ItemStack> globalLootPool = new ArrayList<>();
        // Keys collected per spawner room
        Map<Integer, List<ItemStack>> globalKeyPool = new HashMap<>();
        for (int i = 0; i <= LockedDoorBlock.MAX_ROOM_ID; i++)
            globalKeyPool.put(i, new ArrayList<>());

        BlockPos.betweenClosedStream(scanMin, scanMax)
                .filter(level::isLoaded).forEach(pos -> {
                    BlockState state = level.getBlockState(pos);
                    // Copies of each non-empty slot go into the shared loot pool, leaving the
                    // spawner's own inventory untouched. Activation waits until distribution.
                    if (state.is(ModBlocks.LOOT_SPAWNER.get())) {
                        lootSpawnerPositions.add(pos.immutable());
                        BlockEntity be = level.getBlockEntity(pos);
                        if (be instanceof LootSpawnerBlockEntity ls) {
                            for (int slot = 0; slot < ls.getContainerSize(); slot++) {
                                ItemStack stack = ls.getItem(slot);
                                if (!stack.isEmpty()) globalLootPool.add(stack.copy());
                            }
                        }
                    } else if (state.is(ModBlocks.KEY_SPAWNER.get())) {
                        // Keys are grouped by the room of the spawner that holds them, and the
                        // spawner is activated at once. Placement later uses each key's own
                        // RoomId, not this grouping.
                        int room = state.getValue(KeySpawnerBlock.ROOM_ID);
                        keySpawnersByRoom.get(room).add(pos.immutable());
                        BlockEntity be = level.getBlockEntity(pos);
                        if (be instanceof KeySpawnerBlockEntity ks) {
                            for (int slot = 0; slot < ks.getContainerSize(); slot++) {
                                ItemStack stack = ks.getItem(slot);
                                if (!stack.isEmpty()) globalKeyPool.get(room).add(stack.copy());
                            }
                        }
                        level.setBlock(pos.immutable(), state.setValue(KeySpawnerBlock.ACTIVE, true), 3);
                    } else if (state.is(ModBlocks.LOCKED_DOOR.get())) {
                        // Locked doors are shut and generators drained to 0. Generator positions
                        // are kept for checkAllGeneratorsFull.
                        level.setBlock(pos.immutable(), state.setValue(DoorBlock.OPEN, false), 3);
                    } else if (state.is(ModBlocks.GENERATOR.get())) {
                        knownGenerators.add(pos.immutable());
                        level.setBlock(pos.immutable(), state.setValue(
                            GeneratorBlock.FUEL_LEVEL, 0), 3);
                    } else if (state.is(ModBlocks.SAFE_ZONE.get())) {
                        level.setBlock(pos.immutable(), state.setValue(
                                SafeZoneBlock.ACTIVE, true), 3);
                    } else if (state.is(ModBlocks.HIDER_SPAWN.get())) {
                        hiderSpawnPositions.add(pos.immutable());
                        level.setBlock(pos.immutable(), state.setValue(SpawnMarkerBlock.ACTIVE, true), 3);
                    } else if (state.is(ModBlocks.HUNTER_SPAWN.get())) {
                        hunterSpawnPosition[0] = pos.immutable();
                        level.setBlock(pos.immutable(), state.setValue(SpawnMarkerBlock.ACTIVE, true), 3);
                    } else if (state.is(ModBlocks.LIGHT_BLOCK.get())) {
                        // Lights are registered with SabotageManager and turned on. Escape hatches
                        // below are only recorded, and their blocks are left unchanged.
                        SabotageManager.knownLights.add(pos.immutable());
                        level.setBlock(pos.immutable(), state.setValue(LightBlock.LIT, true), 3);
                    } else if (state.is(ModBlocks.BERRY_TRAP.get())) {
                        level.setBlock(pos.immutable(), state.setValue(
                            TrapBlock.ACTIVE, true), 3);
                    } else if (state.is(ModBlocks.ESCAPE_HATCH.get())) {
                        GameMechanicsHandler.knownHatches.add(pos.immutable());
                    }
                });

        // The summary shows the first hider spawn and a count of the rest. Example: three spawns
        // give "x, y, z +2 more".
        String hiderInfo  = hiderSpawnPositions.isEmpty() ? "NONE" : hiderSpawnPositions.get(0).toShortString()
                + (hiderSpawnPositions.size() > 1 ? " +" + (hiderSpawnPositions.size()-1) + " more" : "");
        String hunterInfo = hunterSpawnPosition[0] != null ? hunterSpawnPosition[0].toShortString() : "NONE";

        players.forEach(player -> player.sendSystemMessage(Component.literal(
            "§7Found → §aHiders: §e" + hiderSpawnPositions.size() + " §7[" + hiderInfo + "]"
                + " §a| Loot: §e" + lootSpawnerPositions.size()
                + " §a| Hunter: §e" + hunterInfo)));

        // Abort if no hider spawns were found
        if (hiderSpawnPositions.isEmpty()) {
            // At this point the scan has already primed blocks and recorded the centre, so /game
            // stop can still undo them after the abort.
            Component errTitle = Component.literal("§c§lNO HIDER SPAWNS!");
            players.forEach(player -> {
                player.connection.send(new ClientboundSetTitleTextPacket(errTitle));
                player.sendSystemMessage(Component.literal("§cError: No hider spawn blocks found! Stand near the map."));
            });
            GameMechanicsHandler.gameRunning = false;
            return;
        }

        // ── Loot distribution ──────────────────────────────────────────────
        Random rand = new Random(); // random seed each game for unpredictable loot placement
        // The list always starts with six single fuel items. Fuel found in spawners is left out,
        // so no more than six fuel can be placed.
        List<ItemStack> filteredLoot = new ArrayList<>();

        // 6 fuel guaranteed, then the non-fuel loot collected from the spawners
        for (int fi = 0; fi < 6; fi++) {
            ItemStack fuel = new ItemStack(ModItems.FUEL.get());
            fuel.setCount(1); filteredLoot.add(fuel);
        }
        // Other stacks are added whole and later cut to one item each. Example: a stack of 16
        // arrows places a single arrow.
        for (ItemStack stack : globalLootPool) {
            if (!stack.is(ModItems.FUEL.get())) filteredLoot.add(stack);
        }

        // Both the items and the spawners are shuffled with the same per-game Random.
        Collections.shuffle(filteredLoot, rand);
        Collections.shuffle(lootSpawnerPositions, rand);
        // Every loot spawner is activated even after the items run out. Each spawner gets at most
        // one item. Example: 6 fuel plus 3 other items over 4 spawners places 4 items and leaves 5
        // unused. Over 12 spawners, 9 get an item and 3 stay active but empty.
        for (BlockPos bp : lootSpawnerPositions) {
            BlockState bs = level.getBlockState(bp);
            level.setBlock(bp, bs.setValue(LootSpawnerBlock.ACTIVE, true), 3);
            activeLootSpawners.add(bp);
            if (filteredLoot.isEmpty()) continue;
            // A random index is removed, so an item can never be placed twice. The copy is set to
            // count 1 before spawning.
            ItemStack toSpawn = filteredLoot.remove(rand.nextInt(filteredLoot.size())).copy();
            toSpawn.setCount(1);
            spawnLootItem(level, bp, toSpawn);
        }

        // ── Key distribution ───────────────────────────────────────────────
        // Combine all keys into one pool.
        // Each key carries a RoomId in its custom data and is only placed at a spawner
        // of a different room. Keys with no free spawner outside their room are skipped.
        List<ItemStack> keyPool = new ArrayList<>();
        // All keys are pooled, and spawnerRoom records each spawner's room for the placement test.
        for (List<ItemStack> kl : globalKeyPool.values()) keyPool.addAll(kl);
        List<BlockPos> allKeySpawners = new ArrayList<>();
        Map<BlockPos, Integer> spawnerRoom = new HashMap<>();
        for (Map.Entry<Integer, List<BlockPos>> e : keySpawnersByRoom.entrySet())
            for (BlockPos bp : e.getValue()) { allKeySpawners.add(bp); spawnerRoom.put(bp, e.getKey()); }

        Collections.shuffle(keyPool, rand);
        Collections.shuffle(allKeySpawners, rand);
        Set<BlockPos> usedSpawners = new HashSet<>();
        int placedKeys = 0, skippedKeys = 0;

        // Each key takes the first unused spawner, in shuffled order, whose room differs from the
        // key's RoomId, and each spawner holds at most one key. Example: keys for rooms 1 and 2
        // with one spawner in each room place the room-1 key in room 2 and the room-2 key in room
        // 1. A key with no RoomId counts as room 0 and avoids room-0 spawners.
        for (ItemStack key : keyPool) {
            int keyRoom = keyTargetRoom(key);
            BlockPos chosen = null;
            for (BlockPos bp : allKeySpawners) {
                if (usedSpawners.contains(bp)) continue;
                // The Integer from the map is unboxed before the comparison, so room values, not
                // references, are compared.
                if (spawnerRoom.get(bp) != keyRoom) { chosen = bp; break; }
            }
            if (chosen == null) { skippedKeys++; continue; } // no valid spawner — skip entirely
            usedSpawners.add(chosen);
            ItemStack k = key.copy(); k.setCount(1);
            spawnLootItem(level, chosen, k);
            placedKeys++;
        }

        // Copies into effectively final locals so the message lambda can capture the counts.
        int fPlaced = placedKeys, fSkipped = skippedKeys;
        players.forEach(player -> player.sendSystemMessage(Component.literal(
            "§7Keys placed: §a" + fPlaced + (fSkipped > 0 ? " §7(§e" + fSkipped + " skipped – not enough spawners outside their room)" : ""))));

        // ── Spawn players ──────────────────────────────────────────────────
        Collections.shuffle(hiderSpawnPositions);
        int spawnIdx = 0;
        for (ServerPlayer p : players) {
            if (p.getTags().contains("hunter")) {
                p.getInventory().clearContent();
                p.getInventory().add(new ItemStack(ModItems.HUNTER_WEAPON.get()));
                p.getInventory().add(new ItemStack(ModItems.SCANNER.get()));
                p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.HUNTER_MASK.get()));
                // Without a hunter spawn, the hunter stays where they are but is still frozen by
                // the countdown. Spawns are entered 1 block above the marker and centred on X and
                // Z.
                if (hunterSpawnPosition[0] != null) {
                    BlockPos hp = hunterSpawnPosition[0];
                    p.teleportTo(hp.getX() + 0.5, hp.getY() + 1, hp.getZ() + 0.5);
                    p.sendSystemMessage(Component.literal(
                            "§cYou are the Hunter! Wait 10s... Spawn: " + hp.toShortString()));
                }
                startHunterCountdown(p);
            } else {
                if (!p.getTags().contains("hider")) p.getTags().add("hider");
                // Hiders share spawns round-robin. Example: 2 spawns and 5 hiders use shuffled
                // indices 0,1,0,1,0.
                BlockPos sp = hiderSpawnPositions.get(spawnIdx % hiderSpawnPositions.size());
                p.teleportTo(sp.getX() + 0.5, sp.getY() + 1, sp.getZ() + 0.5);
                p.sendSystemMessage(Component.literal(
                        "§aHide! The Hunter is coming in 10s! Spawn: " + sp.toShortString()));
                spawnIdx++;
            }
        }

        // The scoreboard and nametag team are built after everyone is placed.
        setupScoreboard(server, players);
        hideNametags(server, players);

        Component startMsg = Component.literal("§a§lGAME STARTING!");
        players.forEach(player -> {
            player.connection.send(new ClientboundSetTitleTextPacket(startMsg));
            player.sendSystemMessage(Component.literal("§aGame started!"));
        });
    }

    // ── Scoreboard ────────────────────────────────────────────────────────

    public static void setupScoreboard(MinecraftServer server, List<ServerPlayer> players) {
        // An existing objective is removed and recreated, so scores from an earlier game start
        // fresh. The dummy criterion changes only when code sets it, which updateScoreboard does
        // right away.
        ServerScoreboard sb = server.getScoreboard();
        Objective old = sb.getObjective("hxh_alive");
        if (old != null) sb.removeObjective(old);
        Objective obj = sb.addObjective(
                "hxh_alive",
                ObjectiveCriteria.DUMMY,
                Component.literal("§6§lALIVE"),
                ObjectiveCriteria.RenderType.INTEGER,
                false, null);
        sb.setDisplayObjective(DisplaySlot.SIDEBAR, obj);
        GameMechanicsHandler.updateScoreboard(server);
    }

    public static void removeScoreboard(MinecraftServer server) {
        ServerScoreboard sb = server.getScoreboard();
        Objective obj = sb.getObjective("hxh_alive");
        // The sidebar is cleared before the objective is removed. If no objective exists, nothing
        // happens.
        if (obj != null) { sb.setDisplayObjective(DisplaySlot.SIDEBAR, null); sb.removeObjective(obj); }
    }

    // ── Hide nametags via team ────────────────────────────────────────────

    private static void hideNametags(MinecraftServer server, List<ServerPlayer> players) {
        // The team is reused when present, and nametag visibility NEVER hides every member's name.
        // Players join by scoreboard name.
        ServerScoreboard sb = server.getScoreboard();
        PlayerTeam team = sb.getPlayerTeam("hxh_hidden");
        if (team == null) team = sb.addPlayerTeam("hxh_hidden");
        team.setNameTagVisibility(Team.Visibility.NEVER);
        team.setSeeFriendlyInvisibles(false);
        for (ServerPlayer p : players) sb.addPlayerToTeam(p.getScoreboardName(), team);
    }

    private static void restoreNametags(MinecraftServer server) {
        ServerScoreboard sb = server.getScoreboard();
        PlayerTeam team = sb.getPlayerTeam("hxh_hidden");
        if (team != null) {
            // Names are copied into a new list first, so removing members does not change the
            // collection being iterated.
            new ArrayList<>(team.getPlayers()).forEach(name -> sb.removePlayerFromTeam(name, team));
            sb.removePlayerTeam(team);
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    // Returns the RoomId stored in the key's custom data, or 0 if it has none.
    private static int keyTargetRoom(ItemStack key) {
        // getInt returns 0 for a missing entry, so a key without custom data and one without
        // RoomId both give room 0.
        CustomData data = key.get(DataComponents.CUSTOM_DATA);
        if (data != null) return data.copyTag().getInt("RoomId");
        return 0;
    }

    private static void spawnLootItem(ServerLevel level, BlockPos pos, ItemStack stack) {
        // If the block below has no sturdy top face, look up to 8 blocks further down
        // for one and place the ItemFrame on top of it.
        BlockPos framePos = pos;
        // If the block below has a sturdy top, the frame stays at pos. Otherwise up to 8 lower
        // blocks are tried. Example: a spawner at y=70 with air down to y=66 and stone at y=65
        // puts the frame at y=66. If none is found, the frame stays at pos.
        if (!level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)) {
            BlockPos.MutableBlockPos m = pos.mutable();
            for (int i = 0; i < 8; i++) {
                m.move(Direction.DOWN);
                if (level.getBlockState(m).isFaceSturdy(level, m, Direction.UP)) {
                    framePos = m.above();
                    break;
                }
            }
        }

        // An upward-facing frame lies flat. Being invisible and invulnerable, it shows only the
        // item and cannot be broken. The StandingLoot flag is what both cleanups look for.
        ItemFrame frame = new ItemFrame(level, framePos, Direction.UP);
        frame.setItem(stack.copy(), false);
        frame.setInvulnerable(true);
        frame.setInvisible(true);
        frame.getPersistentData().putBoolean("StandingLoot", true);
        level.addFreshEntity(frame);
    }

    // Runs the hunter countdown in a background thread using plain sleep.
    private static void startHunterCountdown(ServerPlayer hunter) {
        // The freeze is stored as a wall-clock deadline in milliseconds, 10 seconds ahead.
        GameMechanicsHandler.frozenHunters.put(hunter.getUUID(), System.currentTimeMillis() + 10_000L);

        MinecraftServer server = hunter.level().getServer();
        // Effects are applied on the server thread
        server.execute(() -> {
            // 210 ticks is 10.5 seconds at 20 ticks per second, slightly longer than the
            // countdown. Slowness at amplifier 127 pins the hunter in place. The two false
            // arguments make the effects non-ambient and hide their particles.
            hunter.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 210, 127, false, false));
            hunter.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 210, 0, false, false));
        });

        // The countdown uses the same sleeping-thread pattern as the game start. Titles and effect
        // removal run on the server thread after ten one-second waits.
        new Thread(() -> {
            try {
                for (int i = 10; i > 0; i--) {
                    String text = "§cReleased in: §e" + i + "s";
                    server.execute(() -> hunter.connection.send(
                            new ClientboundSetTitleTextPacket(Component.literal(text))));
                    Thread.sleep(1000);
                }
                server.execute(() -> {
                    hunter.connection.send(
                            new ClientboundSetTitleTextPacket(Component.literal("§aGO! Find them!")));
                    hunter.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
                    hunter.removeEffect(MobEffects.BLINDNESS);
                });
            } catch (InterruptedException e) {
                // If the thread is interrupted, the release title is never sent and the effects
                // simply run out after their 210 ticks.
                Thread.currentThread().interrupt();
            }
        }).start();
    }
}
