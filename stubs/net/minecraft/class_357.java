package net.minecraft;

/** Stand-in for Minecraft's slider: a click sets its value in 0..1 from the mouse x. */
public abstract class class_357 extends class_339 {
    protected double field_22753;

    protected class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    void click(int mouseX) {
        field_22753 = Math.min(1.0, Math.max(0.0, (mouseX - method_46426()) / (double) method_25368()));
        method_25344();
        method_25346();
    }
}
