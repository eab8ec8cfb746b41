// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

/** The client: its player, the level it sees and its options; ticked and drawn by whoever runs it. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Player player;
    public ClientLevel level;
    public final Options options = new Options();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Draws the HUD on a screen of the given size and returns what was drawn. */
    public GuiGraphics renderGui(int width, int height) {
        GuiGraphics graphics = new GuiGraphics(width, height);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        return graphics;
    }
}
