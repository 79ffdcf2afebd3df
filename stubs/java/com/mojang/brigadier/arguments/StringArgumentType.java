// Stand-in for Brigadier's string argument (host library); not the real class.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A single unquoted word of letters, digits and _ - . + */
public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        if (!word.matches("[\\w.+-]+")) {
            throw new CommandSyntaxException("Expected a word, found '" + word + "'");
        }
        return word;
    }
}
