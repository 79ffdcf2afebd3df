// Stand-in for Brigadier's double argument (host library); not the real class.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum;
    private final double maximum;

    private DoubleArgumentType(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static DoubleArgumentType doubleArg(double min, double max) {
        return new DoubleArgumentType(min, max);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    /** Plain decimal numbers only, so words such as NaN or Infinity are refused. */
    @Override
    public Double parse(String word) throws CommandSyntaxException {
        if (!word.matches("-?(\\d+\\.?\\d*|\\.\\d+)")) {
            throw new CommandSyntaxException("Invalid double '" + word + "'");
        }
        double value = Double.parseDouble(word);
        if (value < minimum || value > maximum) {
            // Brigadier reports a breached bound as "must not be less than" or "must not be more
            // than"; this stub uses one range message instead.
            throw new CommandSyntaxException("Double must be between " + minimum + " and " + maximum + ", found " + value);
        }
        return value;
    }
}
