package net.minecraft;

/** Stand-in for Minecraft's widget: a box with a message that draws itself and takes input. */
public abstract class class_339 {
    /**
     * The game's widget can be moved and resized; here the bounds stay as constructed.
     */
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    public class_2561 method_25369() {
        return message;
    }

    protected abstract void method_48579(class_332 graphics, int mouseX, int mouseY, float delta);

    void click(int mouseX) {
    }

    void key(int keyCode) {
    }

    void type(String text) {
    }
}
