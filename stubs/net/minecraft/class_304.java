package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's key binding: counts the presses of its key; method_1436 takes one at a time. */
public class class_304 {
    private static final Map<Integer, class_304> BY_KEY = new HashMap<>();
    private int presses;

    public enum class_11900 { field_62556 }

    public class_304(String name, class_3675.class_307 type, int keyCode, class_11900 category) {
        BY_KEY.put(keyCode, this);
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    /** For the stand-in client: a key pressed while no screen is open. */
    public static void press(int keyCode) {
        class_304 binding = BY_KEY.get(keyCode);
        if (binding != null) binding.presses++;
    }
}
