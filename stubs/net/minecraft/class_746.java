package net.minecraft;

/** Stand-in for Minecraft's local player: a line it is shown goes to the chat, printed here without colour codes. */
public class class_746 {
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[CHAT] " + message.getString().replaceAll("§.", ""));
    }
}
