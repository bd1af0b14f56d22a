package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's screen: holds its widgets, hands them clicks, keys and text, and renders them. */
public abstract class class_437 {
    final class_2561 title;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    protected void method_25426() {
    }

    protected void method_37063(class_339 child) {
        children.add(child);
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        for (class_339 child : children) child.method_48579(graphics, mouseX, mouseY, delta);
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    void init(int width, int height) {
        field_22789 = width;
        field_22790 = height;
        field_22793 = class_310.method_1551().field_1772;
        children.clear();
        focused = null;
        method_25426();
    }

    /** For the stand-in client: the widget under the click takes the focus and the click. */
    public void click(int x, int y) {
        focused = null;
        for (class_339 child : children) {
            if (x >= child.method_46426() && x < child.method_46426() + child.method_25368()
                    && y >= child.method_46427() && y < child.method_46427() + child.method_25364()) {
                focused = child;
                child.click(x);
            }
        }
    }

    /** For the stand-in client: Escape closes the screen, other keys go to the focused widget. */
    public void key(int keyCode) {
        if (keyCode == 256) method_25419();
        else if (focused != null) focused.key(keyCode);
    }

    /** For the stand-in client: typed text goes to the focused widget. */
    public void type(String text) {
        if (focused != null) focused.type(text);
    }
}
