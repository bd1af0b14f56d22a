package net.minecraft;

/** Stand-in for the Minecraft client: the player, the world, the connection and the open screen. */
public class class_310 {
    private static class_310 instance;
    private final class_320 session;
    private class_634 connection;
    public class_746 field_1724;
    public Object field_1687;
    public final class_327 field_1772 = new class_327();
    public class_437 screen;

    public class_310(String username) {
        session = new class_320(username);
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_320 method_1548() {
        return session;
    }

    public class_634 method_1562() {
        return connection;
    }

    /** Joins a world: a player, the world and the connection to its server. */
    public void joinWorld() {
        field_1724 = new class_746();
        field_1687 = new Object();
        connection = new class_634(session.method_1676());
    }

    /** Opens a screen laid out on the 427x240 GUI; null closes the open one. */
    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen == null) {
            System.out.println("[SCREEN] closed");
        } else {
            screen.init(427, 240);
            System.out.println("[SCREEN] opened " + screen.title.getString());
        }
    }
}
