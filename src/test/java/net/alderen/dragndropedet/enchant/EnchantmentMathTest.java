/*
 * Pins the pure level and XP arithmetic of EnchantmentMath with fixed inputs and expected results.
 */
package net.alderen.dragndropedet.enchant;

import static net.alderen.dragndropedet.enchant.EnchantmentMath.addWithoutOverflow;
import static net.alderen.dragndropedet.enchant.EnchantmentMath.combinedLevel;
import static net.alderen.dragndropedet.enchant.EnchantmentMath.fractionalLevelAmount;
import static net.alderen.dragndropedet.enchant.EnchantmentMath.maximumLevel;
import static net.alderen.dragndropedet.enchant.EnchantmentMath.scaledLevelAmount;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EnchantmentMathTest {
    @Test
    void maximumLevelFollowsHigherLevelsNoCapAndALimitThatOnlyRaises() {
        // With the third argument false, base 5 stands; with both flags true, the cap is 255. With
        // only the third true, the limit replaces the base when higher (30) but not when lower
        // (3); a base of 0 still gives 1.
        assertEquals(5, maximumLevel(5, 30, false, true));
        assertEquals(255, maximumLevel(5, 30, true, true));
        assertEquals(30, maximumLevel(5, 30, true, false));
        assertEquals(5, maximumLevel(5, 3, true, false));
        assertEquals(1, maximumLevel(0, 0, false, false));
    }

    @Test
    void combinedLevelMergesLikeAnAnvil() {
        // Equal levels gain one, capped at 255; otherwise the higher level wins.
        assertEquals(4, combinedLevel(3, 3));
        assertEquals(255, combinedLevel(255, 255));
        assertEquals(5, combinedLevel(2, 5));
        assertEquals(4, combinedLevel(0, 4));
    }

    @Test
    void xpAmountsSaturateAndRoundUpWithoutFloatingError() {
        // Sums clamp at 0 and Integer.MAX_VALUE. 3 times one third gives exactly 1, and 3 times
        // 0.5 rounds up to 2. The fractional 1.5 splits into 1 and 0.5, and NaN gives nothing.
        assertEquals(0, addWithoutOverflow(5, -9));
        assertEquals(Integer.MAX_VALUE, addWithoutOverflow(Integer.MAX_VALUE, 1));
        assertEquals(1, scaledLevelAmount(3, 1.0D / 3.0D));
        assertEquals(2, scaledLevelAmount(3, 0.5D));
        assertEquals(0, scaledLevelAmount(-2, 1.0D));
        assertEquals(new EnchantmentMath.FractionalLevels(1, 0.5D), fractionalLevelAmount(3, 0.5D));
        assertEquals(new EnchantmentMath.FractionalLevels(0, 0.0D), fractionalLevelAmount(4, Double.NaN));
    }
}
