// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/** Records every fill: {x1, y1, x2, y2, colour from, colour to}. */
public class GuiGraphics {
    private final int width;
    private final int height;
    public final List<int[]> fills = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new int[] {x1, y1, x2, y2, color, color});
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        fills.add(new int[] {x1, y1, x2, y2, colorFrom, colorTo});
    }
}
