/*
 * Runs the hunter's light-sabotage objective as a four-stage state machine kept in static fields
 * that every caller shares. A hunter using the Electrical block moves IDLE to CHARGING. The server
 * tick moves CHARGING to READY once a minute of game time has passed in the level where charging
 * began, and a second use moves READY to ARMED. With the stage ARMED, a hunter at the main switch
 * turns off every registered light and blinds players, and a hider there restores the lights,
 * lifts the blindness and sends the stage back to IDLE. The interaction and tick handlers do
 * nothing while GameMechanicsHandler.gameRunning is false, and beginGame and endGame reset all of
 * this state.
 */
package net.welvadex.hunterxhider.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.welvadex.hunterxhider.block.LightBlock;
import net.welvadex.hunterxhider.init.ModBlocks;

@EventBusSubscriber(modid = "hunterxhider")
public class SabotageManager {

    /**
     * Stages only advance in this order, one step per event; the only way back to IDLE is a hider
     * restoring the lights, beginGame or endGame.
     */
    public static final int IDLE = 0, CHARGING = 1, READY = 2, ARMED = 3;
    private static volatile int stage = IDLE;
    /**
     * Game time when charging began, read only together with chargeLevel so both values come from
     * the same level clock.
     */
    private static long chargeStartTick = 0;
    /**
     * Null whenever no charge timer is running; the tick handler skips the timer check while this
     * is null.
     */
    private static ServerLevel chargeLevel = null;
    /**
     * True from a hunter cutting the power until a hider restores it or the game ends; while it is
     * true, each tick reapplies blindness.
     */
    private static volatile boolean lightsOff = false;

    /**
     * 20 ticks per second times 60 seconds gives 1200 ticks.
     */
    private static final long CHARGE_TICKS = 20L * 60L; // 1 minute

    /**
     * Positions that setAllLights visits, filled outside this class and emptied by beginGame and
     * endGame; an entry is changed only if it still holds a LIGHT_BLOCK.
     */
    public static final List<BlockPos> knownLights = new ArrayList<>();

    // ── Seeker interaction with the Electrical block ──────────────────────────────
    public static void onActivator(ServerLevel level, BlockPos pos, ServerPlayer player) {
        if (!GameMechanicsHandler.gameRunning) return;
        // Players without the hunter tag get no reply and cause no change.
        if (!player.getTags().contains("hunter")) return;

        switch (stage) {
            case IDLE -> {
                stage = CHARGING;
                // The level's own game time is stored so the tick handler measures the elapsed
                // minute against the same clock.
                chargeStartTick = level.getGameTime();
                chargeLevel = level;
                player.sendSystemMessage(Component.literal("§e⚡ Power is charging… wait 1 minute, then press this again."));
            }
            // Pressing again while charging neither restarts nor shortens the timer.
            case CHARGING -> player.sendSystemMessage(Component.literal("§cThe power is not ready yet — wait for the signal."));
            case READY -> {
                stage = ARMED;
                player.sendSystemMessage(Component.literal("§a⚡ Done! The main light switch is now armed. Go flip it!"));
            }
            case ARMED -> player.sendSystemMessage(Component.literal("§7Already armed — head to the main light switch."));
        }
    }

    // ── Hunter cuts or hider restores the lights at the main switch ───────────────
    public static void onMainSwitch(ServerLevel level, BlockPos pos, ServerPlayer player) {
        if (!GameMechanicsHandler.gameRunning) return;

        boolean hunter = player.getTags().contains("hunter");
        boolean hider  = player.getTags().contains("hider");

        // A player tagged both hunter and hider is handled only as a hunter; a player with neither
        // tag is ignored.
        if (hunter) {
            if (stage != ARMED) {
                player.sendSystemMessage(Component.literal("§cDead switch. Arm it in the Electrical room first."));
                return;
            }
            // Stops a second cut from re-blinding players and broadcasting again.
            if (lightsOff) {
                player.sendSystemMessage(Component.literal("§7The lights are already out."));
                return;
            }
            setAllLights(level, false);
            lightsOff = true;
            setBlindness(level.getServer(), true);
            broadcast(level, "§8§l✖ The power has been cut — everyone is blinded!");
        } else if (hider) {
            if (!lightsOff) {
                player.sendSystemMessage(Component.literal("§7The lights are already on."));
                return;
            }
            // Restoring also resets the stage to IDLE and drops chargeLevel, so the hunter has to
            // charge a full minute and arm the switch again.
            setAllLights(level, true);
            setBlindness(level.getServer(), false);
            lightsOff = false;
            stage = IDLE;
            chargeLevel = null;
            broadcast(level, "§e§l⚡ The lights are back on! The seeker must start over.");
        }
    }

    // ── Tick loop — charging timer + keep blindness applied ──────────────────────
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (!GameMechanicsHandler.gameRunning) return;

        // Example: a charge started at game time 5000 turns READY on the first post-tick where
        // game time is at least 6200. Hunters are messaged once, because the stage leaves CHARGING
        // right away.
        if (stage == CHARGING && chargeLevel != null) {
            if (chargeLevel.getGameTime() - chargeStartTick >= CHARGE_TICKS) {
                stage = READY;
                for (ServerPlayer p : chargeLevel.getServer().getPlayerList().getPlayers())
                    if (p.getTags().contains("hunter"))
                        p.sendSystemMessage(Component.literal("§a⚡ The power for the light switch is now ready! Go press the Electrical block again."));
            }
        }

        // Blindness is reapplied every tick with a 60-tick duration, so it never runs out while
        // the lights are off, and players who join or stop being downed pick it up on the next
        // tick.
        if (lightsOff) setBlindness(event.getServer(), true);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────────
    private static void setBlindness(MinecraftServer server, boolean on) {
        if (server == null) return;
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (on) {
                // Spectators and downed players are skipped. The effect lasts 60 ticks at
                // amplifier 0, is not ambient, and shows no particles or icon. Removal in the else
                // branch applies to every player.
                if (!p.isSpectator() && !GameMechanicsHandler.isDowned(p.getUUID()))
                    p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0, false, false, false));
            } else {
                p.removeEffect(MobEffects.BLINDNESS);
            }
        }
    }

    private static void setAllLights(ServerLevel level, boolean on) {
        for (BlockPos p : knownLights) {
            // Positions in unloaded chunks are skipped and keep their old state, so turning lights
            // back on does not reach them.
            if (!level.isLoaded(p)) continue;
            BlockState bs = level.getBlockState(p);
            // The block must still be LIGHT_BLOCK before LIT is set; the flags push the change to
            // clients and neighbouring blocks.
            if (bs.is(ModBlocks.LIGHT_BLOCK.get()))
                level.setBlock(p, bs.setValue(LightBlock.LIT, on), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
        }
    }

    private static void broadcast(ServerLevel level, String msg) {
        Component c = Component.literal(msg);
        level.getServer().getPlayerList().getPlayers().forEach(p -> p.sendSystemMessage(c));
    }

    public static void beginGame() {
        stage = IDLE; chargeStartTick = 0; chargeLevel = null;
        lightsOff = false;
        knownLights.clear();
    }

    /**
     * Lights are turned back on and blindness removed only if the power was cut and a level is
     * given; the same fields as beginGame are then reset.
     */
    public static void endGame(ServerLevel level) {
        if (lightsOff && level != null) {
            setAllLights(level, true);
            setBlindness(level.getServer(), false);
        }
        stage = IDLE; chargeStartTick = 0; chargeLevel = null;
        lightsOff = false;
        knownLights.clear();
    }

}
