package net.minecraft;

/** Stand-in for Minecraft's session: the player's name. */
public class class_320 {
    private final String username;

    class_320(String username) {
        this.username = username;
    }

    public String method_1676() {
        return username;
    }
}
