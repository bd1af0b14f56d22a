package net.minecraft;

/** Stand-in for Minecraft's text box: while focused, typed text goes in and Backspace takes one character out. */
public class class_342 extends class_339 {
    private final class_327 renderer;
    private String text = "";
    private boolean background = true;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.renderer = renderer;
    }

    public void method_1852(String text) {
        this.text = text;
    }

    public void method_1858(boolean drawsBackground) {
        background = drawsBackground;
    }

    public String method_1882() {
        return text;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        if (background) graphics.method_25294(x, y, x + method_25368(), y + method_25364(), 0xFF000000);
        graphics.method_51433(renderer, text, background ? x + 4 : x, y + (method_25364() - 8) / 2, 0xFFE0E0E0, true);
    }

    @Override
    void key(int keyCode) {
        // The game deletes before its cursor instead.
        if (keyCode == 259 && !text.isEmpty()) text = text.substring(0, text.length() - 1);
    }

    @Override
    void type(String typed) {
        // Never cut here; the game's field keeps at most 32 characters by default.
        text += typed;
    }
}
