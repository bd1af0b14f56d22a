package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Scanner;

/** Stand-in for Brigadier's argument type: reads its value from the rest of the line. */
public interface ArgumentType<T> {
    T parse(Scanner reader) throws CommandSyntaxException;
}
