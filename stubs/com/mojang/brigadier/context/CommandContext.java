package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Brigadier's command context: the arguments parsed from the line. */
public class CommandContext<S> {
    public final Map<String, Object> arguments = new HashMap<>();

    public <V> V getArgument(String name, Class<V> type) {
        return type.cast(arguments.get(name));
    }
}
