package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Stand-in for Brigadier's dispatcher: holds the registered command trees and runs a command line. */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Walks the tree word by word and runs the command of the node the line ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>();
        Scanner reader = new Scanner(input);
        List<ArgumentBuilder<S, ?>> options = roots;
        Command<S> command = null;
        while (reader.hasNext()) {
            ArgumentBuilder<S, ?> node = null;
            for (ArgumentBuilder<S, ?> option : options) {
                if (option.parse(reader, context)) {
                    node = option;
                    break;
                }
            }
            if (node == null) throw new CommandSyntaxException("Unknown command: " + input);
            options = node.children;
            command = node.command;
        }
        if (command == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return command.run(context);
    }
}
