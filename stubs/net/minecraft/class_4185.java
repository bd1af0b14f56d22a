package net.minecraft;

/** Stand-in for Minecraft's button: a click runs its press action; it draws through method_75752. */
public abstract class class_4185 extends class_339 {
    /** The game's default narration; nothing here reads it. */
    public static final Object field_40754 = null;
    private final class_4241 onPress;

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, Object narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    protected abstract void method_75752(class_332 graphics, int mouseX, int mouseY, float delta);

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        method_75752(graphics, mouseX, mouseY, delta);
    }

    @Override
    void click(int mouseX) {
        onPress.onPress(this);
    }
}
