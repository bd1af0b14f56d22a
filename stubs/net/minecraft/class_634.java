package net.minecraft;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;

/**
 * Stand-in for Minecraft's connection to the game's server, and for that server: chat sent is
 * printed, and relayed back to the player as the chat line "<name> text".
 */
public class class_634 {
    private final String username;

    class_634(String username) {
        this.username = username;
    }

    public void method_45729(String message) {
        System.out.println("[SENT] " + message);
        receive("<" + username + "> " + message, true);
    }

    /** A line from the server: shown in chat, then handed to the chat or game line listeners. */
    public void receive(String line, boolean chat) {
        class_2561 text = class_2561.method_43470(line);
        class_310.method_1551().field_1724.method_7353(text, false);
        if (chat) {
            ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(text, null, null, null, null);
        } else {
            ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(text, false);
        }
    }
}
