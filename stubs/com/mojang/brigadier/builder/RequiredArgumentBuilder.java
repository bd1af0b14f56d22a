package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Scanner;

/** Stand-in for Brigadier's argument node: parses a value of its type under its name. */
public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public boolean parse(Scanner reader, CommandContext<S> context) throws CommandSyntaxException {
        // A bad value throws here; Brigadier tries sibling branches before reporting it.
        context.arguments.put(name, type.parse(reader));
        return true;
    }
}
