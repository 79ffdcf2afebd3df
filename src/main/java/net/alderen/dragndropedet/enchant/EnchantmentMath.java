/*
 * Level and XP arithmetic that keeps levels within 0..255 and totals within 0..Integer.MAX_VALUE.
 * maximumLevel picks the level cap from the config flags, combinedLevel merges two levels of one
 * enchantment, and the remaining methods add and scale level counts without overflowing.
 */
package net.alderen.dragndropedet.enchant;

/** Level and XP arithmetic that does not depend on Minecraft classes. */
public final class EnchantmentMath {
    /**
     * Upper bound for every level here; ModConfig.normalize and EnchantmentAccess.safeMaxLevel
     * clamp to it as well.
     */
    public static final int TECHNICAL_MAX_LEVEL = 255;

    private EnchantmentMath() {
    }

    /**
     * Order matters: with higherLevels off, noCap and the limit are ignored. configuredLimit can
     * only raise the cap above the vanilla maximum, so vanilla 5 with limit 3 still gives 5.
     */
    public static int maximumLevel(int vanillaMaximum, int configuredLimit, boolean higherLevels, boolean noCap) {
        int vanilla = clamp(vanillaMaximum, 1, TECHNICAL_MAX_LEVEL);
        if (!higherLevels) {
            return vanilla;
        }

        if (noCap) {
            return TECHNICAL_MAX_LEVEL;
        }

        return clamp(Math.max(vanilla, configuredLimit), 1, TECHNICAL_MAX_LEVEL);
    }

    /**
     * Traces: 0 and 3 give 3; 3 and 3 give 4; 2 and 5 give 5; 255 and 255 stay 255. incoming is
     * raised to at least 1, so an incoming 0 counts as level 1.
     */
    public static int combinedLevel(int current, int incoming) {
        int safeCurrent = clamp(current, 0, TECHNICAL_MAX_LEVEL);
        int safeIncoming = clamp(incoming, 1, TECHNICAL_MAX_LEVEL);
        if (safeCurrent == 0) {
            return safeIncoming;
        }

        if (safeCurrent == safeIncoming) {
            return safeCurrent == TECHNICAL_MAX_LEVEL ? TECHNICAL_MAX_LEVEL : safeCurrent + 1;
        }

        return Math.max(safeCurrent, safeIncoming);
    }

    /** Adds two values, saturating at Integer.MAX_VALUE and never going below zero. */
    public static int addWithoutOverflow(int left, int right) {
        long total = (long) left + right;
        // Sums at or below zero return 0, so 5 plus -9 gives 0; summing as a long keeps the
        // addition itself from wrapping.
        if (total <= 0L) {
            return 0;
        }

        if (total >= Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }

        return (int) total;
    }

    /** Rounds up, so any positive scaled amount yields at least one level. */
    public static int scaledLevelAmount(int levels, double multiplier) {
        double value = Math.max(0, levels) * multiplier;
        if (!Double.isFinite(value) || value <= 0.0D) {
            return 0;
        }

        if (value >= Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }

        // For example, 3 levels at 0.5 give 1.5, which rounds up to 2. The small epsilon keeps a
        // product that floating-point error pushes just above a whole number from rounding up an
        // extra level.
        return (int) Math.ceil(value - 1.0E-9D);
    }

    /** Splits the scaled amount into whole levels and the remaining fraction. */
    public static FractionalLevels fractionalLevelAmount(int levels, double multiplier) {
        double value = Math.max(0, levels) * multiplier;
        if (!Double.isFinite(value) || value <= 0.0D) {
            return new FractionalLevels(0, 0.0D);
        }
        if (value >= Integer.MAX_VALUE) {
            return new FractionalLevels(Integer.MAX_VALUE, 0.0D);
        }

        // For example, 3 levels at 0.5 give whole 1 and fraction 0.5; the fraction is always below
        // 1, and an amount capped at Integer.MAX_VALUE drops its fraction.
        int whole = (int) Math.floor(value);
        return new FractionalLevels(whole, value - whole);
    }

    public record FractionalLevels(int whole, double fraction) {}

    private static int clamp(int value, int minimum, int maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }
}
