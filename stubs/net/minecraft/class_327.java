package net.minecraft;

import java.awt.Font;
import java.awt.font.FontRenderContext;

/** Stand-in for Minecraft's text renderer: an 8 px font that measures text. */
public class class_327 {
    final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 8);

    public int method_1727(String text) {
        return (int) Math.ceil(font.getStringBounds(text, new FontRenderContext(null, false, false)).getWidth());
    }
}
