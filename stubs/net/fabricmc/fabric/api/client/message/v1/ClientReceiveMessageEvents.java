package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2561;

/** Stand-in for Fabric API's events for game and chat lines the client receives. */
public final class ClientReceiveMessageEvents {
    public static final Event<Game> GAME = new Event<>(listeners -> (message, overlay) ->
            listeners.forEach(listener -> listener.onReceiveGameMessage(message, overlay)));
    /**
     * Fabric fills in parameters and a timestamp; class_634 here passes null for all but the text.
     */
    public static final Event<Chat> CHAT = new Event<>(listeners -> (message, signedMessage, sender, params, receptionTimestamp) ->
            listeners.forEach(listener -> listener.onReceiveChatMessage(message, signedMessage, sender, params, receptionTimestamp)));

    public interface Game {
        void onReceiveGameMessage(class_2561 message, boolean overlay);
    }

    public interface Chat {
        void onReceiveChatMessage(class_2561 message, Object signedMessage, Object sender, Object params, Object receptionTimestamp);
    }
}
