package com.mojang.brigadier.exceptions;

/** Stand-in for Brigadier's syntax error: an unknown or incomplete command, or a bad argument. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
