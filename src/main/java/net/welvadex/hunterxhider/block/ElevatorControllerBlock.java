/*
 * When used while the game is running and every generator is full, the controller finds elevator
 * door blocks in a cube around itself, groups them into layers by Y, and removes the layers from
 * lowest to highest over 30 seconds. A daemon thread only sleeps between layers, and each layer's
 * block changes are queued onto the server thread with server.execute. Static maps keyed by
 * controller position hold the run state shared by the click handler, those queued tasks and
 * resetAll. resetAll interrupts the threads, clears barriers and puts back the saved doors.
 */
package net.welvadex.hunterxhider.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.welvadex.hunterxhider.command.GameStartCommand;
import net.welvadex.hunterxhider.event.GameMechanicsHandler;
import net.welvadex.hunterxhider.init.ModBlocks;

public class ElevatorControllerBlock extends Block {

    /**
     * Controller positions with a run in progress; a concurrent set because both the worker thread
     * and the server thread remove entries.
     */
    private static final Set<BlockPos> RUNNING = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Worker thread for each controller; queued tasks compare their own thread against this entry
     * to tell whether their run is still current.
     */
    private static final Map<BlockPos, Thread> RUNNING_THREADS = new ConcurrentHashMap<>();
    /**
     * Door positions found at the start of each run, kept so resetAll can restore them.
     */
    private static final Map<BlockPos, List<BlockPos>> SAVED_DOORS = new ConcurrentHashMap<>();
    /**
     * Barrier positions placed into the lowest layer for each controller, so they can be removed
     * when the last layer opens or on reset.
     */
    private static final Map<BlockPos, List<BlockPos>> SAVED_BARRIERS = new ConcurrentHashMap<>();

    /**
     * The scan covers a cube 13 blocks on each side (offsets -6 to +6), which is 2197 positions.
     */
    private static final int SEARCH_RADIUS = 6;
    private static final long TOTAL_DURATION_MS = 30_000L; // 30 seconds

    public ElevatorControllerBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Client calls return at once and all state changes happen on the server, so the
        // ServerLevel cast below holds.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        ServerLevel serverLevel = (ServerLevel) level;
        var server = serverLevel.getServer();
        var allPlayers = server.getPlayerList().getPlayers();
        // The immutable copy is the map key, so a mutable pos passed in cannot change stored keys
        // later.
        BlockPos immutablePos = pos.immutable();

        if (RUNNING.contains(immutablePos)) {
            player.sendSystemMessage(Component.literal("§6Elevator already running!"));
            return InteractionResult.SUCCESS;
        }

        // Check game is running
        if (!GameMechanicsHandler.gameRunning) {
            player.sendSystemMessage(Component.literal("§cThe game isn't running yet!"));
            return InteractionResult.SUCCESS;
        }

        // Check all generators are full
        if (!GameStartCommand.checkAllGeneratorsFull(serverLevel, null)) {
            player.sendSystemMessage(Component.literal(
                "§cNot all generators are full yet! Fill in §e6/6 §cfuel."));
            return InteractionResult.SUCCESS;
        }

        // Scan for elevator_door blocks within radius
        List<BlockPos> doorBlocks = new ArrayList<>();
        // betweenClosedStream reuses one mutable position, so each match is copied with
        // immutable() before it is stored; unloaded positions are skipped.
        BlockPos.betweenClosedStream(
            pos.offset(-SEARCH_RADIUS, -SEARCH_RADIUS, -SEARCH_RADIUS),
            pos.offset(SEARCH_RADIUS,   SEARCH_RADIUS,  SEARCH_RADIUS)
        ).filter(level::isLoaded)
         .forEach(p -> {
             if (level.getBlockState(p).is(ModBlocks.ELEVATOR_DOOR.get()))
                 doorBlocks.add(p.immutable());
         });

        if (doorBlocks.isEmpty()) {
            player.sendSystemMessage(Component.literal(
                    "§cNo elevator door blocks found (radius " + SEARCH_RADIUS + ")!"));
            return InteractionResult.SUCCESS;
        }

        // Group by Y level, from lowest to highest
        List<Integer> yVals = doorBlocks.stream()
                .mapToInt(Vec3i::getY).distinct().sorted()
                .boxed().collect(Collectors.toList());

        List<List<BlockPos>> phases = new ArrayList<>();
        for (int y : yVals) {
            phases.add(doorBlocks.stream().filter(p -> p.getY() == y).collect(Collectors.toList()));
        }

        // Calculate delay: 30s spread across N-1 gaps between N phases; a single phase waits all 30s
        long delayBetween = phases.size() > 1
                ? TOTAL_DURATION_MS / (phases.size() - 1)
                : TOTAL_DURATION_MS;

        // The controller is marked running and its doors saved before the thread starts, so a
        // second click is refused and resetAll can restore doors even before the first layer
        // opens.
        RUNNING.add(immutablePos);
        SAVED_DOORS.put(immutablePos, new ArrayList<>(doorBlocks));

        allPlayers.forEach(p -> p.sendSystemMessage(Component.literal(
                "§6§l★ The elevator arrives in §e§l30 seconds! ★")));

        // Run phases in a background thread — completely non-blocking
        Thread t = new Thread(() -> {
            // Captured so that each queued task can check whether RUNNING_THREADS still maps this
            // controller to this thread.
            Thread self = Thread.currentThread();
            try {
                for (int i = 0; i < phases.size(); i++) {
                    // Phase 0 runs at once unless it is the only phase, which then waits the full
                    // 30 s. Example: 4 layers give 30000 / 3 = 10000 ms, so the layers open at 0
                    // s, 10 s, 20 s and 30 s.
                    if (i > 0 || phases.size() == 1) Thread.sleep(delayBetween);

                    List<BlockPos> phase = phases.get(i);
                    final boolean isFirst = (i == 0);
                    final boolean isLast  = (i == phases.size() - 1);

                    // Block edits are handed to the server thread; the worker thread itself only
                    // sleeps and queues.
                    server.execute(() -> {
                        // A phase queued before resetAll stopped this run does nothing.
                        if (RUNNING_THREADS.get(immutablePos) != self) return;
                        removeBlocks(serverLevel, phase);

                        // With more than one layer, positions in the first layer that are now air
                        // become barriers, so the bottom stays impassable until the last layer
                        // opens.
                        if (isFirst && !isLast) {
                            List<BlockPos> barriers = new ArrayList<>();
                            for (BlockPos bp : phase) {
                                if (serverLevel.isLoaded(bp) && serverLevel.getBlockState(bp).isAir()) {
                                    serverLevel.setBlock(bp, Blocks.BARRIER.defaultBlockState(), 3);
                                    barriers.add(bp);
                                }
                            }
                            SAVED_BARRIERS.put(immutablePos, barriers);
                        }

                        // With a single layer, isFirst and isLast are both true, so no barriers
                        // are placed; SAVED_BARRIERS.remove then returns null, which
                        // removeBarriers ignores.
                        if (isLast) {
                            removeBarriers(serverLevel, SAVED_BARRIERS.remove(immutablePos));
                            RUNNING.remove(immutablePos);
                            RUNNING_THREADS.remove(immutablePos);
                            allPlayers.forEach(p -> p.sendSystemMessage(
                                    Component.literal("§a§l★ The elevator is here! ★")));
                        }
                    });
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag and frees the controller so it can be used again
                // after an interrupted run.
                Thread.currentThread().interrupt();
                RUNNING.remove(immutablePos);
                RUNNING_THREADS.remove(immutablePos);
            }
        });
        // A daemon thread does not keep the JVM running at shutdown.
        t.setDaemon(true);
        // Registered before start so the first queued task, which may run right away, already
        // finds its own thread here.
        RUNNING_THREADS.put(immutablePos, t);
        t.start();

        return InteractionResult.SUCCESS;
    }

    /**
     * Interrupting the threads and then clearing RUNNING_THREADS makes any tasks already queued
     * see no matching thread and do nothing. Doors are restored only where the position is now air
     * or barrier, so other blocks placed there are kept. Positions saved by every controller are
     * written into the one level passed in.
     */
    public static void resetAll(ServerLevel level) {
        for (Thread t : RUNNING_THREADS.values()) t.interrupt();
        RUNNING_THREADS.clear();
        RUNNING.clear();
        for (List<BlockPos> barriers : SAVED_BARRIERS.values()) removeBarriers(level, barriers);
        SAVED_BARRIERS.clear();
        BlockState doorState = ModBlocks.ELEVATOR_DOOR.get().defaultBlockState();
        for (List<BlockPos> doors : SAVED_DOORS.values()) {
            for (BlockPos bp : doors) {
                if (!level.isLoaded(bp)) continue;
                BlockState cur = level.getBlockState(bp);
                if (!cur.is(ModBlocks.ELEVATOR_DOOR.get()) && (cur.isAir() || cur.is(Blocks.BARRIER)))
                    level.setBlock(bp, doorState, 3);
            }
        }
        SAVED_DOORS.clear();
    }

    /**
     * Touches only positions that still hold a door block; destroyBlock with false drops no items.
     */
    private static void removeBlocks(ServerLevel level, List<BlockPos> blocks) {
        if (blocks == null) return;
        for (BlockPos bp : blocks)
            if (level.isLoaded(bp) && level.getBlockState(bp).is(ModBlocks.ELEVATOR_DOOR.get()))
                level.destroyBlock(bp, false);
    }

    /**
     * Removes only positions that still hold a barrier; null is accepted because
     * SAVED_BARRIERS.remove returns null when a run recorded no barriers.
     */
    private static void removeBarriers(ServerLevel level, List<BlockPos> barriers) {
        if (barriers == null) return;
        for (BlockPos bp : barriers)
            if (level.isLoaded(bp) && level.getBlockState(bp).is(Blocks.BARRIER))
                level.removeBlock(bp, false);
    }
}
