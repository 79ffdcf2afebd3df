/*
 * Turns a left-click with a carried item onto a menu slot into one of three server-side
 * enchantment moves: applying an enchanted book to an item, extracting enchantments from an item
 * into a plain book, or merging two enchanted books. handleClick filters the click and dispatches
 * to one operation. Each operation builds its result on copies, validates it and checks XP through
 * XpHandler, and only then calls commit. commit writes the slot, the cursor and the XP change, and
 * rolls them back together if one throws. Players get feedback through fail and succeed; false
 * leaves the click untouched, while true means the click was taken even if only an error message
 * was sent.
 */
package net.alderen.dragndropedet.enchant;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6880;
import net.minecraft.class_9304;
import net.alderen.dragndropedet.DragNDropedET;
import net.alderen.dragndropedet.config.ModConfig;
import net.alderen.dragndropedet.network.CtrlHeldTracker;

public final class EnchantmentOps {
    private EnchantmentOps() {
    }

    /**
     * Only a left pickup click (button 0) by a server player on an in-range slot qualifies, and
     * only while the mod is enabled; anything else returns false before the Ctrl flag is touched.
     * Branch order decides the operation: book on book combines, book on any other item applies,
     * and a plain book on an enchanted item extracts. Exceptions from an operation are logged,
     * reported to the player and answered with true.
     */
    public static boolean handleClick(class_1703 menu, int slotId, int button, class_1713 clickType, class_1657 player) {
        if (!(player instanceof class_3222 serverPlayer) || !ModConfig.get().enabled) {
            return false;
        }
        if (clickType != class_1713.field_7790 || button != 0 || slotId < 0 || slotId >= menu.field_7761.size()) {
            return false;
        }

        class_1735 slot = menu.method_7611(slotId);
        class_1799 carried = menu.method_34255();
        class_1799 slotStack = slot.method_7677();
        // Both stacks must be non-empty and the slot must pass both slot checks for this player,
        // or the click is left to the game.
        if (carried.method_7960() || slotStack.method_7960() || slot.method_55059() || !slot.method_32754(player)) {
            return false;
        }

        // The Ctrl state is read through consume once per qualifying click, before branching, so
        // it is taken even when the chosen branch does not use it.
        boolean ctrlHeld = CtrlHeldTracker.consume(serverPlayer.method_5667());
        try {
            if (EnchantmentAccess.isEnchantedBook(carried) && EnchantmentAccess.isEnchantedBook(slotStack)) {
                return combineBooks(menu, slot, serverPlayer);
            }
            if (EnchantmentAccess.isEnchantedBook(carried) && !EnchantmentAccess.isEnchantedBook(slotStack)) {
                return applyBookToItem(menu, slot, serverPlayer);
            }
            if (EnchantmentAccess.isPlainBook(carried) && EnchantmentAccess.hasAnyEnchantments(slotStack)) {
                return extractFromItem(menu, slot, serverPlayer, ctrlHeld);
            }
            return false;
        } catch (Exception exception) {
            DragNDropedET.LOGGER.warn("Enchantment operation failed safely", exception);
            fail(serverPlayer, "The operation could not be completed safely.");
            return true;
        }
    }

    /**
     * Works on a copy of the slot item and checks each book entry in turn. The first rule an entry
     * fails moves it into remainingEnchantments at its clamped level, and only passing entries go
     * into result. Partial application is allowed: a book with two enchantments where one is
     * incompatible applies the other and leaves a book holding the rejected one.
     */
    private static boolean applyBookToItem(class_1703 menu, class_1735 slot, class_3222 player) {
        class_1799 book = menu.method_34255();
        class_1799 target = slot.method_7677().method_7972();
        class_9304 bookEnchantments = EnchantmentAccess.stored(book);
        if (bookEnchantments.method_57543()) {
            return false;
        }

        class_9304 current = EnchantmentAccess.applied(target);
        class_9304.class_9305 remainingEnchantments = new class_9304.class_9305(class_9304.field_49385);
        class_9304.class_9305 result = new class_9304.class_9305(current);
        List<EnchantmentAccess.EnchantmentEntry> applied = new ArrayList<>();
        List<String> skipped = new ArrayList<>();
        for (EnchantmentAccess.EnchantmentEntry entry : EnchantmentAccess.entries(bookEnchantments)) {
            class_6880<class_1887> enchantment = entry.holder();
            int requested = clampLevel(entry.level());
            Optional<String> unsupported = EnchantmentAccess.unsupportedReason(enchantment);
            if (unsupported.isPresent()) {
                skipped.add(unsupported.get());
                remainingEnchantments.method_57547(enchantment, requested);
                continue;
            }
            // An equal or higher level already on the item means the entry is skipped, so a book
            // never lowers or repeats a level.
            if (current.method_57536(enchantment) >= requested) {
                skipped.add(EnchantmentAccess.displayName(enchantment) + " is already at or above that level.");
                remainingEnchantments.method_57547(enchantment, requested);
                continue;
            }
            if (requested > EnchantmentAccess.maxAllowedLevel(enchantment)) {
                skipped.add(EnchantmentAccess.displayName(enchantment) + " exceeds the enchantment limit.");
                remainingEnchantments.method_57547(enchantment, requested);
                continue;
            }
            if (!EnchantmentAccess.canApplyToItem(enchantment, target)) {
                skipped.add(EnchantmentAccess.displayName(enchantment) + " cannot be applied to this item.");
                remainingEnchantments.method_57547(enchantment, requested);
                continue;
            }
            class_9304 tentative = result.method_57549();
            // Compatibility is tested against result as built so far, so two mutually exclusive
            // enchantments from the same book cannot both land: the second is compared with the
            // first one already added.
            if (!EnchantmentAccess.compatibleWith(enchantment, tentative)) {
                skipped.add(EnchantmentAccess.displayName(enchantment) + " is incompatible with existing enchantments.");
                remainingEnchantments.method_57547(enchantment, requested);
                continue;
            }
            result.method_57547(enchantment, requested);
            applied.add(new EnchantmentAccess.EnchantmentEntry(enchantment, requested));
        }

        // If nothing applied, only the first skip reason is shown, and true is still returned so
        // the click counts as handled.
        if (applied.isEmpty()) {
            if (!skipped.isEmpty()) {
                fail(player, skipped.getFirst());
            }
            return true;
        }
        class_9304 fullyRemainingEnchantments = remainingEnchantments.method_57549();
        // The leftover book replaces the whole cursor, so with several stacked books a partial
        // apply would turn them all into one leftover book; it is refused instead.
        if (book.method_7947() > 1 && !fullyRemainingEnchantments.method_57543()) {
            fail(player, "Unstack the enchanted books before applying only some of their enchantments.");
            return true;
        }

        // Cost comes from the sum of applied levels, then addCostLevels scales it; for example
        // Sharpness 3 plus Unbreaking 2 gives 5 before scaling.
        int cost = XpHandler.addCostLevels(sumLevels(applied));
        if (!XpHandler.canAfford(player, cost)) {
            fail(player, "Not enough XP. Need " + cost + " level" + (cost == 1 ? "" : "s") + ", have " + player.field_7520 + ".");
            return true;
        }

        EnchantmentAccess.setApplied(target, result.method_57549());
        if (!slot.method_7680(target) && !class_1799.method_31577(slot.method_7677(), target)) {
            fail(player, "This slot cannot hold the resulting item.");
            return true;
        }
        class_1799 newCursor;
        // When every entry was used, one book is removed from the cursor stack, so a stack of 3
        // becomes 2; otherwise the cursor becomes a fresh enchanted book carrying only the skipped
        // entries.
        if (fullyRemainingEnchantments.method_57543()) {
            newCursor = book.method_7972();
            newCursor.method_7934(1);
        } else {
            newCursor = EnchantmentAccess.asEnchantedBook(fullyRemainingEnchantments);
        }
        commit(menu, slot, player, target, newCursor, () -> XpHandler.takeLevels(player, cost));
        succeed(player, "Applied " + applied.size() + " enchantment" + (applied.size() == 1 ? "" : "s")
                + (cost > 0 ? " for " + cost + " XP." : "."));
        return true;
    }

    /**
     * Requires exactly one plain book and a single target item, because the cursor is replaced by
     * one enchanted book and the slot by one item. By default it takes the alphabetically first
     * enchantment; with Ctrl held and ctrlRemove enabled it takes them all. Any unsupported entry
     * in the chosen set stops the operation before anything changes.
     */
    private static boolean extractFromItem(class_1703 menu, class_1735 slot, class_3222 player, boolean ctrlHeld) {
        class_1799 book = menu.method_34255();
        if (book.method_7947() != 1) {
            fail(player, "Hold a single book to extract enchantments.");
            return true;
        }
        if (slot.method_7677().method_7947() != 1) {
            fail(player, "Separate the target stack before extracting enchantments.");
            return true;
        }
        class_1799 target = slot.method_7677().method_7972();
        class_9304 current = EnchantmentAccess.forExtraction(target);
        if (current.method_57543()) {
            return false;
        }

        boolean removeAll = ctrlHeld && ModConfig.get().ctrlRemove;
        List<EnchantmentAccess.EnchantmentEntry> ordered = EnchantmentAccess.alphabetically(current);
        List<EnchantmentAccess.EnchantmentEntry> removing = new ArrayList<>();
        if (removeAll) {
            removing.addAll(ordered);
        } else if (!ordered.isEmpty()) {
            removing.add(ordered.getFirst());
        }
        if (removing.isEmpty()) {
            return false;
        }

        for (EnchantmentAccess.EnchantmentEntry entry : removing) {
            Optional<String> unsupported = EnchantmentAccess.unsupportedReason(entry.holder());
            if (unsupported.isPresent()) {
                fail(player, unsupported.get());
                return true;
            }
        }

        class_9304.class_9305 remaining = new class_9304.class_9305(current);
        class_9304.class_9305 extracted = new class_9304.class_9305(class_9304.field_49385);
        int totalLevels = 0;
        for (EnchantmentAccess.EnchantmentEntry entry : removing) {
            int level = clampLevel(entry.level());
            // Each removed entry is set to level 0 in remaining and copied at its clamped level
            // into extracted. totalLevels sums those clamped levels for the refund, so Efficiency
            // 4 plus Unbreaking 3 gives 7.
            remaining.method_57547(entry.holder(), 0);
            extracted.method_57547(entry.holder(), level);
            totalLevels = safeAdd(totalLevels, level);
        }

        XpHandler.Refund refund = XpHandler.refundFor(totalLevels);
        // The refund is computed first, from the removed levels only; the rebuilt item then
        // carries just the leftover enchantments.
        target = EnchantmentAccess.withRemainingAfterExtraction(target, remaining.method_57549());
        if (!slot.method_7680(target) && !class_1799.method_31577(slot.method_7677(), target)) {
            fail(player, "This slot cannot hold the resulting item.");
            return true;
        }
        class_1799 newCursor = EnchantmentAccess.asEnchantedBook(extracted.method_57549());
        commit(menu, slot, player, target, newCursor, () -> XpHandler.giveRefund(player, refund));
        String name = removing.size() == 1 ? EnchantmentAccess.displayName(removing.getFirst().holder()) : removing.size() + " enchantments";
        // The refund note appears when either whole levels or a fractional part will be paid.
        succeed(player, "Extracted " + name + (refund.levels() > 0 || refund.fraction() > 0.0D ? " and refunded XP." : "."));
        return true;
    }

    /**
     * Merges the carried book into the slot book, starting from the slot book's enchantments.
     * Unlike applying, any single failure aborts the whole merge and shows the first reason. Each
     * changed entry adds its new level to the cost, so if combinedLevel yields 3 for an entry at
     * 2, the cost grows by 3 before scaling. The slot receives the merged book and the cursor is
     * emptied.
     */
    private static boolean combineBooks(class_1703 menu, class_1735 slot, class_3222 player) {
        class_1799 carried = menu.method_34255();
        class_1799 slotBook = slot.method_7677();
        if (carried.method_7947() != 1 || slotBook.method_7947() != 1) {
            fail(player, "Hold one enchanted book over one enchanted book to combine them.");
            return true;
        }
        class_9304 carriedEnchantments = EnchantmentAccess.stored(carried);
        class_9304 slotEnchantments = EnchantmentAccess.stored(slotBook);
        if (carriedEnchantments.method_57543() || slotEnchantments.method_57543()) {
            return false;
        }

        class_9304.class_9305 combined = new class_9304.class_9305(slotEnchantments);
        int costLevels = 0;
        boolean changed = false;
        List<String> failures = new ArrayList<>();
        for (EnchantmentAccess.EnchantmentEntry entry : EnchantmentAccess.entries(carriedEnchantments)) {
            class_6880<class_1887> enchantment = entry.holder();
            int carriedLevel = clampLevel(entry.level());
            Optional<String> unsupported = EnchantmentAccess.unsupportedReason(enchantment);
            if (unsupported.isPresent()) {
                failures.add(unsupported.get());
                continue;
            }
            // Levels are re-read from combined, so they reflect changes made earlier in this loop.
            // Compatibility is only checked for enchantments the slot book does not already hold.
            int slotLevel = combined.method_57549().method_57536(enchantment);
            if (slotLevel <= 0 && !EnchantmentAccess.compatibleWith(enchantment, combined.method_57549())) {
                failures.add(EnchantmentAccess.displayName(enchantment) + " is incompatible with this book.");
                continue;
            }
            int proposed = EnchantmentMath.combinedLevel(slotLevel, carriedLevel);
            // Two equal entries already at TECHNICAL_MAX_LEVEL cannot rise further, so they are
            // reported as a failure instead of being left unchanged.
            if (slotLevel == EnchantmentMath.TECHNICAL_MAX_LEVEL && carriedLevel == slotLevel) {
                failures.add(EnchantmentAccess.displayName(enchantment) + " reached Minecraft's technical level limit.");
                continue;
            }
            int max = EnchantmentAccess.maxAllowedLevel(enchantment);
            if (proposed > max) {
                failures.add(EnchantmentAccess.displayName(enchantment) + " cannot exceed level " + max + ".");
                continue;
            }
            // An unchanged level adds no cost and does not mark the merge as changed; if no entry
            // changes, false hands the click back to the game.
            if (proposed != slotLevel) {
                combined.method_57547(enchantment, proposed);
                costLevels = safeAdd(costLevels, proposed);
                changed = true;
            }
        }
        if (!failures.isEmpty()) {
            fail(player, failures.getFirst());
            return true;
        }
        if (!changed) {
            return false;
        }

        int cost = XpHandler.addCostLevels(costLevels);
        if (!XpHandler.canAfford(player, cost)) {
            fail(player, "Not enough XP. Need " + cost + " level" + (cost == 1 ? "" : "s") + ", have " + player.field_7520 + ".");
            return true;
        }

        class_1799 result = EnchantmentAccess.asEnchantedBook(combined.method_57549());
        commit(menu, slot, player, result, class_1799.field_8037, () -> XpHandler.takeLevels(player, cost));
        succeed(player, "Combined enchanted books" + (cost > 0 ? " for " + cost + " XP." : "."));
        return true;
    }

    private static int sumLevels(List<EnchantmentAccess.EnchantmentEntry> entries) {
        int total = 0;
        for (EnchantmentAccess.EnchantmentEntry entry : entries) {
            total = safeAdd(total, entry.level());
        }
        return total;
    }

    /**
     * Keeps levels within 1 to TECHNICAL_MAX_LEVEL: 0 or a negative stored level becomes 1, and
     * anything above the limit is cut down to it.
     */
    private static int clampLevel(int level) {
        if (level < 1) {
            return 1;
        }
        return Math.min(level, EnchantmentMath.TECHNICAL_MAX_LEVEL);
    }

    /**
     * Every level total in this class goes through EnchantmentMath.addWithoutOverflow.
     */
    private static int safeAdd(int a, int b) {
        return EnchantmentMath.addWithoutOverflow(a, b);
    }

    // Applies slot, cursor and XP changes together; restores the previous state if any step throws.
    private static void commit(class_1703 menu, class_1735 slot, class_3222 player, class_1799 resultingSlot, class_1799 resultingCursor, Runnable xpChange) {
        // Snapshots are copies taken before any write, and they include the three XP fields,
        // because xpChange alters the player directly.
        class_1799 originalSlot = slot.method_7677().method_7972();
        class_1799 originalCursor = menu.method_34255().method_7972();
        int originalLevel = player.field_7520;
        int originalTotal = player.field_7495;
        float originalProgress = player.field_7510;
        try {
            slot.method_7673(resultingSlot);
            menu.method_34254(resultingCursor);
            xpChange.run();
        } catch (RuntimeException exception) {
            // XP is restored first, since xpChange may have partly run. A failure while restoring
            // the stacks is attached to the original exception, which is always rethrown.
            player.field_7520 = originalLevel;
            player.field_7495 = originalTotal;
            player.field_7510 = originalProgress;
            try {
                slot.method_7673(originalSlot);
                menu.method_34254(originalCursor);
            } catch (RuntimeException rollbackFailure) {
                exception.addSuppressed(rollbackFailure);
            }
            throw exception;
        }
    }

    private static void fail(class_3222 player, String message) {
        player.method_64398(DragNDropedET.error(message));
    }

    /**
     * Besides the success message, plays a sound at the player's position at volume 0.6 and pitch
     * 1.1.
     */
    private static void succeed(class_3222 player, String message) {
        player.method_64398(DragNDropedET.success(message));
        player.method_51469().method_8396(null, player.method_24515(), class_3417.field_15119, class_3419.field_15248, 0.6F, 1.1F);
    }
}
