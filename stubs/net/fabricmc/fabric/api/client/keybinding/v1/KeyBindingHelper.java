package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

/** Stand-in for Fabric API's key binding registry: a binding takes presses from its creation, as in the game. */
public final class KeyBindingHelper {
    public static class_304 registerKeyBinding(class_304 binding) {
        return binding;
    }
}
