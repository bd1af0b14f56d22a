package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;

/** Stand-in for Minecraft's draw context: paints fills and text onto an image. */
public class class_332 {
    private final Graphics2D graphics;

    public class_332(Graphics2D graphics) {
        this.graphics = graphics;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
        method_51433(renderer, text, centerX - renderer.method_1727(text) / 2, y, color, true);
    }

    /**
     * shadow is ignored; the game then draws a darker copy behind the text.
     */
    public void method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        graphics.setFont(renderer.font);
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, y + 7);
    }
}
