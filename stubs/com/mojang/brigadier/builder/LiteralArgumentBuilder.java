package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;

import java.util.Scanner;
import java.util.regex.Pattern;

/** Stand-in for Brigadier's literal node: matches one fixed word. */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final Pattern literal;

    public LiteralArgumentBuilder(String literal) {
        this.literal = Pattern.compile(Pattern.quote(literal));
    }

    @Override
    public boolean parse(Scanner reader, CommandContext<S> context) {
        // Brigadier matches in its built nodes; here the builder matches the word.
        if (!reader.hasNext(literal)) return false;
        reader.next();
        return true;
    }
}
