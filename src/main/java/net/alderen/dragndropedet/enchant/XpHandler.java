/*
 * Converts enchantment level totals into XP costs and refunds using the config's xpTake and xpGive
 * factors, with noXp forcing both to zero, then checks and applies them on a player.
 * EnchantmentOps calls addCostLevels and canAfford before committing and hands takeLevels or
 * giveRefund to its commit step, so XP only moves together with the item changes.
 */
package net.alderen.dragndropedet.enchant;

import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.alderen.dragndropedet.config.ModConfig;

public final class XpHandler {
    private XpHandler() {
    }

    /**
     * The total is scaled by xpTake through scaledLevelAmount into a whole number of levels.
     */
    public static int addCostLevels(int totalEnchantmentLevels) {
        ModConfig.Data config = ModConfig.get();
        if (config.noXp) {
            return 0;
        }
        return EnchantmentMath.scaledLevelAmount(totalEnchantmentLevels, config.xpTake);
    }

    /**
     * Unlike the cost, the refund keeps a fractional part, carried separately as Refund.fraction.
     */
    public static Refund refundFor(int totalRemovedLevels) {
        ModConfig.Data config = ModConfig.get();
        if (config.noXp) {
            return new Refund(0, 0.0D);
        }
        EnchantmentMath.FractionalLevels amount = EnchantmentMath.fractionalLevelAmount(totalRemovedLevels, config.xpGive);
        return new Refund(amount.whole(), amount.fraction());
    }

    /**
     * A cost of zero or less is affordable even at level 0; otherwise only the current level is
     * compared, not the points within it.
     */
    public static boolean canAfford(class_1657 player, int costLevels) {
        if (costLevels <= 0) {
            return true;
        }
        return player.field_7520 >= costLevels;
    }

    public static void takeLevels(class_3222 player, int costLevels) {
        if (costLevels <= 0) {
            return;
        }
        player.method_7316(-costLevels);
    }

    public static void giveRefund(class_3222 player, Refund refund) {
        if (refund.levels() > 0) {
            player.method_7316(refund.levels());
        }
        // The fractional part is paid as points relative to the next level's requirement.
        if (refund.fraction() > 0.0D && refund.fraction() < 1.0D) {
            // Whole levels are added first, so the point requirement is that of the level just
            // reached; for example a fraction of 0.25 with 40 points needed pays 10 points.
            int needed = player.method_7349();
            int points = (int) Math.round(refund.fraction() * needed);
            if (points > 0) {
                player.method_7255(points);
            }
        }
    }

    public record Refund(int levels, double fraction) {
    }
}
