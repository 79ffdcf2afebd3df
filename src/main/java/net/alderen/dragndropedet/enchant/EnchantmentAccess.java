/*
 * Reads and writes the two enchantment components of item stacks and decides, from ModConfig
 * settings, which enchantments may be moved and up to what level. forExtraction and
 * withRemainingAfterExtraction choose the component the same way, and setStored and setApplied
 * remove a component instead of writing an empty one. The query helpers list entries, name and
 * identify enchantments, and check item and mutual compatibility. Most of them fall back to false
 * or level 1 when the underlying call throws. Settings are read through ModConfig.get on each
 * call, so a reload takes effect at once.
 */
package net.alderen.dragndropedet.enchant;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_6885;
import net.minecraft.class_9304;
import net.minecraft.class_9334;
import net.alderen.dragndropedet.config.ModConfig;
import net.alderen.dragndropedet.scan.ModEnchantmentScanner;

/**
 * Centralizes reads and writes against the component-based enchantment
 * storage. Books keep stored enchantments; other items keep applied
 * enchantments.
 */
public final class EnchantmentAccess {
    public static final int ABSOLUTE_MAX_LEVEL = EnchantmentMath.TECHNICAL_MAX_LEVEL;

    private EnchantmentAccess() {
    }

    public static class_9304 stored(class_1799 stack) {
        return stack.method_58695(class_9334.field_49643, class_9304.field_49385);
    }

    public static class_9304 applied(class_1799 stack) {
        return stack.method_58695(class_9334.field_49633, class_9304.field_49385);
    }

    public static boolean isPlainBook(class_1799 stack) {
        return stack.method_31574(class_1802.field_8529)
                && stored(stack).method_57543()
                && applied(stack).method_57543();
    }

    public static boolean isEnchantedBook(class_1799 stack) {
        // Any stack that carries stored enchantments counts, not only the enchanted-book item, so
        // the item test and the component test are alternatives.
        return stack.method_31574(class_1802.field_8598) || !stored(stack).method_57543();
    }

    public static boolean hasAnyEnchantments(class_1799 stack) {
        return !applied(stack).method_57543() || !stored(stack).method_57543();
    }

    public static boolean isBookTool(class_1799 stack) {
        return isPlainBook(stack) || isEnchantedBook(stack);
    }

    public static boolean isPotentialOperation(class_1799 cursor, class_1799 target) {
        if (cursor.method_7960() || target.method_7960()) return false;
        // An enchanted book on the cursor qualifies even when the target has no enchantments; a
        // plain book qualifies only when the target has something to take.
        if (isEnchantedBook(cursor)) return true;
        return isPlainBook(cursor) && hasAnyEnchantments(target);
    }

    public static class_9304 forExtraction(class_1799 stack) {
        class_9304 storedEnchantments = stored(stack);
        // Stored enchantments win whenever present, so a stack that holds both kinds yields only
        // its stored set.
        return !storedEnchantments.method_57543() ? storedEnchantments : applied(stack);
    }

    /**
     * Chooses the component with the same test as forExtraction, so the one read there is the
     * one written. An enchanted book left empty turns back into a plain book.
     */
    public static class_1799 withRemainingAfterExtraction(class_1799 original, class_9304 remaining) {
        class_1799 result = original.method_7972();
        boolean usesStored = !stored(original).method_57543();

        if (usesStored) {
            // Only the enchanted-book item is swapped back; any other item holding stored
            // enchantments keeps its type.
            if (remaining.method_57543() && result.method_31574(class_1802.field_8598)) {
                result = result.method_60503(class_1802.field_8529);
            }
            setStored(result, remaining);
        } else {
            setApplied(result, remaining);
        }

        return result;
    }

    /**
     * Skips levels of zero or below, so the list holds only active enchantments, in the
     * component's own iteration order.
     */
    public static List<EnchantmentEntry> entries(class_9304 enchantments) {
        List<EnchantmentEntry> result = new ArrayList<>();
        for (class_6880<class_1887> holder : enchantments.method_57534()) {
            int level = enchantments.method_57536(holder);
            if (level > 0) {
                result.add(new EnchantmentEntry(holder, level));
            }
        }
        return result;
    }

    public static List<EnchantmentEntry> alphabetically(class_9304 enchantments) {
        List<EnchantmentEntry> result = entries(enchantments);
        // Sorting by lowercase display name with the id as tiebreaker keeps two enchantments that
        // share a name in the same order on every call.
        result.sort(Comparator
                .comparing((EnchantmentEntry entry) -> displayName(entry.holder()).toLowerCase(Locale.ROOT))
                .thenComparing(entry -> id(entry.holder()).toString()));
        return result;
    }

    public static String displayName(class_6880<class_1887> holder) {
        try {
            // If resolving the name throws, the id text is shown instead.
            return holder.comp_349().comp_2686().getString();
        } catch (Exception ignored) {
            return id(holder).toString();
        }
    }

    public static class_2960 id(class_6880<class_1887> holder) {
        // A holder without a key reports unknown:unknown, so several such holders share one id.
        return holder.method_40230()
                .map(class_5321::method_29177)
                .orElseGet(() -> class_2960.method_60655("unknown", "unknown"));
    }

    public static boolean isVanilla(class_6880<class_1887> holder) {
        return "minecraft".equals(id(holder).method_12836());
    }

    public static boolean isAllowedByModSettings(class_6880<class_1887> holder) {
        // Vanilla enchantments pass whatever allowMods says; any other one needs both allowMods
        // and a positive scanner result.
        if (isVanilla(holder)) {
            return true;
        }

        return ModConfig.get().allowMods && ModEnchantmentScanner.isSupported(holder);
    }

    public static int maxAllowedLevel(class_6880<class_1887> holder) {
        ModConfig.Data config = ModConfig.get();
        // For example, a holder maximum of 5 with enchantLimit 30 gives 30 when higherLevels is
        // on, 5 when it is off, and 255 when noCap is also on.
        return EnchantmentMath.maximumLevel(
                safeMaxLevel(holder),
                config.enchantLimit,
                config.higherLevels,
                config.noCap
        );
    }

    public static int safeMaxLevel(class_6880<class_1887> holder) {
        try {
            int max = holder.comp_349().method_8183();
            // Clamps into 1..255, so 0 gives 1 and 300 gives 255; if reading the maximum throws, 1
            // is used.
            return max < 1 ? 1 : Math.min(max, ABSOLUTE_MAX_LEVEL);
        } catch (Exception ignored) {
            return 1;
        }
    }

    public static boolean canApplyToItem(class_6880<class_1887> enchantmentHolder, class_1799 stack) {
        // opCompatibility skips the item test entirely, so any enchantment fits any stack.
        if (ModConfig.get().opCompatibility) {
            return true;
        }

        try {
            class_6885<class_1792> supported = enchantmentHolder.comp_349().method_56109();
            return stack.method_53187(supported);
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean compatibleWith(class_6880<class_1887> enchantmentHolder, class_9304 targetEnchantments) {
        // Either setting switches off the exclusivity check entirely.
        if (ModConfig.get().moreCompatibility || ModConfig.get().opCompatibility) {
            return true;
        }

        try {
            for (class_6880<class_1887> existing : targetEnchantments.method_57534()) {
                // Skipping the holder itself lets an enchantment already on the target be applied
                // again without clashing with itself.
                if (existing.equals(enchantmentHolder)) {
                    continue;
                }

                if (!areCompatible(enchantmentHolder, existing)) {
                    return false;
                }
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean areCompatible(class_6880<class_1887> first, class_6880<class_1887> second) {
        try {
            // Catches Throwable rather than Exception, so errors such as a missing method also
            // reach the fallback below.
            return class_1887.method_60033(first, second);
        } catch (Throwable ignored) {
            // Fallback: neither enchantment may list the other in its exclusive set.
            try {
                return !first.comp_349().comp_2688().method_40241(second)
                        && !second.comp_349().comp_2688().method_40241(first);
            } catch (Exception fallbackFailure) {
                return false;
            }
        }
    }

    public static Optional<String> unsupportedReason(class_6880<class_1887> holder) {
        // Mirrors isAllowedByModSettings: vanilla enchantments never get here, a modded one with
        // allowMods off gets the disabled message, and the last message is left for one the
        // scanner rejected.
        if (isAllowedByModSettings(holder)) {
            return Optional.empty();
        }

        if (!isVanilla(holder) && !ModConfig.get().allowMods) {
            return Optional.of("Modded enchantments are disabled.");
        }

        return Optional.of("Enchantment " + id(holder) + " is not supported.");
    }

    public static class_9304 withSet(class_9304 current, class_6880<class_1887> holder, int level) {
        class_9304.class_9305 mutable = new class_9304.class_9305(current);
        mutable.method_57547(holder, level);
        return mutable.method_57549();
    }

    public static class_1799 asEnchantedBook(class_9304 enchantments) {
        class_1799 book = new class_1799(class_1802.field_8598);
        book.method_57379(class_9334.field_49643, enchantments);
        return book;
    }

    public static void setStored(class_1799 stack, class_9304 enchantments) {
        // An empty set removes the component rather than storing an empty one, and setApplied does
        // the same for the applied component.
        if (enchantments.method_57543()) {
            stack.method_57381(class_9334.field_49643);
        } else {
            stack.method_57379(class_9334.field_49643, enchantments);
        }
    }

    public static void setApplied(class_1799 stack, class_9304 enchantments) {
        if (enchantments.method_57543()) {
            stack.method_57381(class_9334.field_49633);
        } else {
            stack.method_57379(class_9334.field_49633, enchantments);
        }
    }

    /**
     * One enchantment with its level; entries only creates these with levels above zero.
     */
    public record EnchantmentEntry(class_6880<class_1887> holder, int level) {}
}
