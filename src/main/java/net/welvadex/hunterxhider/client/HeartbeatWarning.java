/*
 * Client-side warning. Each client tick it finds the distance from the local player to the nearest
 * other player wearing the hunter mask, maps that distance to a danger value from 0 to 1, and
 * plays a heartbeat whose volume, pitch and rate rise with danger. After the GUI renders, the same
 * danger value and a tick counter drive a pulsing red screen edge. The two handlers share static
 * fields; the render handler only reads what the latest tick wrote. Danger is reset to 0 for
 * spectators, for mask wearers, and when no other masked player is present.
 */
package net.welvadex.hunterxhider.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.welvadex.hunterxhider.init.ModItems;

/**
 * Wenn ein Spieler ohne Maske einen Hunter (= Spieler mit Hunter-Maske) näher als RANGE hat,
 * beginnt ein rhythmischer roter Rand-Blink (Herzschlag) plus Warden-Herzschlag-Sound.
 * Je näher der Hunter, desto intensiver. Hunter selbst sehen NICHTS davon.
 */
@EventBusSubscriber(modid = "hunterxhider", value = Dist.CLIENT)
public class HeartbeatWarning {

    private static final double RANGE = 20.0;   // ab hier schlägt das Herz
    private static final double CLOSE = 3.0;    // unter hier = maximale Intensität

    /**
     * Written by onClientTick and read by onRenderGui; always clamped to between 0 and 1.
     */
    private static float danger = 0f;           // 0..1
    /**
     * Advances only on ticks where some other masked player exists, and serves as the phase of the
     * visual beat.
     */
    private static int ticks = 0;
    /**
     * A value of 0 or below means the next qualifying tick plays a beat immediately.
     */
    private static int soundTimer = 0;          // zählt runter bis zum nächsten Schlag

    private static boolean wearsMask(Player p) {
        // The hunter role is judged purely by the head-slot item, not by tags.
        return p.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.HUNTER_MASK.get());
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        var self = mc.player;
        // Only danger is reset here, which hides the overlay; ticks and soundTimer keep their
        // values.
        if (self == null || mc.level == null || self.isSpectator() || wearsMask(self)) {
            danger = 0f;
            return;
        }

        // Double.MAX_VALUE marks the case where no masked player was found.
        double best = Double.MAX_VALUE;
        for (var other : mc.level.players()) {
            if (other == self || !wearsMask(other)) continue;
            double dist = self.distanceTo(other);
            if (dist < best) best = dist;
        }
        if (best == Double.MAX_VALUE) {
            danger = 0f;
            return;
        }

        // Linear from RANGE down to CLOSE; for example, a nearest distance of 11.5 gives (20 −
        // 11.5) / 17 = 0.5, while 25 blocks clamps to 0 and 2 blocks clamps to 1.
        danger = (float) Math.max(0, Math.min(1, (RANGE - best) / (RANGE - CLOSE)));

        ticks++;

        // 0.05 corresponds to about 19.15 blocks; farther away there is no sound.
        if (danger > 0.05f) {
            if (--soundTimer <= 0) {
                // Volume runs from 0.25 to 1 and pitch from 0.9 to 1.3; at danger 0.5 they are
                // 0.625 and 1.1.
                float vol = 0.25f + danger * 0.75f;
                float pitch = 0.9f + danger * 0.4f; // näher = höherer Puls
                // The timer is then set to 22 − 14·danger ticks, from 22 at the edge down to 8 up
                // close; at 0.5 it is 15 ticks between beats.
                mc.level.playLocalSound(self.getX(), self.getY(), self.getZ(),
                        SoundEvents.WARDEN_HEARTBEAT, SoundSource.MASTER, vol, pitch, false);
                // ruhiger Rhythmus weit weg, schneller je näher
                soundTimer = (int) (22 - danger * 14);
            }
        } else {
            // Keeping it at 0 makes the first beat play as soon as danger rises above 0.05.
            soundTimer = 0;
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (danger <= 0.02f) return;
        Minecraft mc = Minecraft.getInstance();
        // Also hidden while the GUI is toggled off.
        if (mc.player == null || mc.options.hideGui) return;

        // Herzschlag-Rhythmus
        float beat = 0.45f + 0.55f * (float) Math.sin(ticks * (0.18 + danger * 0.45));
        // beat = 0.45 + 0.55·sin ranges from −0.1 to 1 and cycles faster as danger grows (0.18 to
        // 0.63 radians per tick); negative values are clamped to 0.
        if (beat < 0f) beat = 0f;
        // Peak alpha is 150; at danger 0.5 and beat 1 it is 75.
        int a = (int) (danger * beat * 150f);
        if (a <= 0) return;

        // Alpha goes into the top byte over pure red; colSoft uses two thirds of it, so 75 becomes
        // 50.
        int col = (a << 24) | 0xFF0000;
        int colSoft = ((a * 2 / 3) << 24) | 0xFF0000;

        GuiGraphics g = event.getGuiGraphics();
        int w = g.guiWidth();
        int h = g.guiHeight();
        // Side bands are one twelfth of the GUI width and at least one pixel wide.
        int band = Math.max(1, w / 12);

        // The top and bottom fifths fade from col to fully transparent red toward the centre; the
        // side bands are flat colSoft.
        g.fillGradient(0, 0, w, h / 5, col, 0x00FF0000);          // oben
        g.fillGradient(0, h - h / 5, w, h, 0x00FF0000, col);      // unten
        g.fill(0, 0, band, h, colSoft);                            // links
        g.fill(w - band, 0, w, h, colSoft);                        // rechts
    }
}
