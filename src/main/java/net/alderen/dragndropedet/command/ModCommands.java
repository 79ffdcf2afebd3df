/*
 * Builds the mod's chat command tree and registers it under two root labels. Each leaf reads or
 * writes fields of the shared ModConfig.get() data and calls ModConfig.save() after each change.
 * Every leaf that takes a "state" word runs it through parseToggle, which rejects unknown words
 * with a syntax exception before any field is written. Most setting branches require isOp, but
 * help, check mods_list and the check and allow literals themselves do not. Mod scanning goes
 * through runScanForSource, which is reached from check mods, from enabling allow mods, and from
 * enabling automatic checking when the mod fingerprint has changed.
 */
package net.alderen.dragndropedet.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.alderen.dragndropedet.DragNDropedET;
import net.alderen.dragndropedet.config.ModConfig;
import net.alderen.dragndropedet.enchant.EnchantmentMath;
import net.alderen.dragndropedet.scan.ModEnchantmentScanner;
import net.alderen.dragndropedet.scan.ScanSnapshot;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class ModCommands {
    /**
     * Suggests only the two canonical words, but parseToggle also accepts synonyms such as "on",
     * "yes" or "false".
     */
    private static final SuggestionProvider<class_2168> TOGGLE = (ctx, builder) -> class_2172.method_9265(List.of("enabled", "disabled"), builder);
    /**
     * Thrown by parseToggle. Every caller parses before it assigns, so a bad word leaves the
     * config unchanged and nothing is saved.
     */
    private static final SimpleCommandExceptionType INVALID_TOGGLE = new SimpleCommandExceptionType(class_2561.method_43470("Expected enabled or disabled."));

    private ModCommands() {
    }

    /**
     * Both calls build a separate tree from buildRoot, so the two labels offer the same
     * subcommands and permission checks.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(buildRoot("DragNDropedET"));
        dispatcher.register(buildRoot("dragndropedet"));
    }

    /**
     * With no subcommand, the label runs help, the same as "help". Without an amount, "xp take"
     * and "xp give" only report the current multiplier. With an amount, they set it, and
     * DoubleArgumentType limits it to 0 through 1000 inclusive. "enchant limit" works the same
     * way, with a level from 1 through EnchantmentMath.TECHNICAL_MAX_LEVEL. Brigadier merges
     * literal children that share a name, so the six allow(...) calls and the later "allow mods"
     * branch end up under a single allow node.
     */
    private static LiteralArgumentBuilder<class_2168> buildRoot(String label) {
        return class_2170.<class_2168>method_9247(label)
                .executes(ModCommands::help)
                .then(class_2170.<class_2168>method_9247("help").executes(ModCommands::help))
                .then(class_2170.<class_2168>method_9247("xp")
                        .requires(ModCommands::isOp)
                        .then(class_2170.<class_2168>method_9247("take")
                                .executes(ctx -> showXp(ctx, true))
                                .then(class_2170.method_9244("amount", DoubleArgumentType.doubleArg(0.0D, 1000.0D))
                                        .executes(ctx -> setXp(ctx, true))))
                        .then(class_2170.<class_2168>method_9247("give")
                                .executes(ctx -> showXp(ctx, false))
                                .then(class_2170.method_9244("amount", DoubleArgumentType.doubleArg(0.0D, 1000.0D))
                                        .executes(ctx -> setXp(ctx, false)))))
                .then(class_2170.<class_2168>method_9247("enchant")
                        .requires(ModCommands::isOp)
                        .then(class_2170.<class_2168>method_9247("limit")
                                .executes(ctx -> {
                                    // Read-only path: it reports the stored limit without changing
                                    // or saving the config. It is still gated by the isOp check on
                                    // "enchant".
                                    ctx.getSource().method_9226(() -> DragNDropedET.message("Enchantment limit: " + ModConfig.get().enchantLimit), false);
                                    return 1;
                                })
                                .then(class_2170.method_9244("level", IntegerArgumentType.integer(1, EnchantmentMath.TECHNICAL_MAX_LEVEL))
                                        .executes(ModCommands::setLimit))))
                .then(class_2170.<class_2168>method_9247("toggle")
                        .requires(ModCommands::isOp)
                        .then(class_2170.method_9244("state", StringArgumentType.word()).suggests(TOGGLE)
                                .executes(ctx -> setFlag(ctx, "Mod", value -> ModConfig.get().enabled = value))))
                .then(allow("higher_lvls", "Higher Levels", (data, value) -> data.higherLevels = value))
                .then(allow("more_compatibility", "More Compatibility", (data, value) -> data.moreCompatibility = value))
                .then(allow("ctrl_remove", "Ctrl Remove", (data, value) -> data.ctrlRemove = value))
                .then(allow("no_xp", "No XP", (data, value) -> data.noXp = value))
                .then(allow("op_compatibility", "OP Compatibility", (data, value) -> data.opCompatibility = value))
                .then(allow("no_cap", "No Cap", (data, value) -> data.noCap = value))
                .then(class_2170.<class_2168>method_9247("allow")
                        .then(class_2170.<class_2168>method_9247("mods")
                                .requires(ModCommands::isOp)
                                .then(class_2170.method_9244("state", StringArgumentType.word()).suggests(TOGGLE)
                                        .executes(ModCommands::setModSupport))))
                .then(class_2170.<class_2168>method_9247("god_mode")
                        .requires(ModCommands::isOp)
                        .then(class_2170.method_9244("state", StringArgumentType.word()).suggests(TOGGLE)
                                .executes(ModCommands::godMode)))
                .then(class_2170.<class_2168>method_9247("check")
                        .then(class_2170.<class_2168>method_9247("mods")
                                .requires(ModCommands::isOp)
                                .executes(ModCommands::checkMods))
                        .then(class_2170.<class_2168>method_9247("mods_list")
                                .executes(ModCommands::modsList))
                        .then(class_2170.method_9244("state", StringArgumentType.word())
                                .suggests(TOGGLE)
                                .requires(ModCommands::isOp)
                                .executes(ModCommands::setAutoCheck)));
    }

    /**
     * Builds an "allow <name> <state>" branch for one boolean setting. The isOp requirement sits
     * on the name node, not on "allow", so each setting is gated on its own. The setter receives
     * the live config data and the parsed value, and the label appears only in the feedback text.
     */
    private static LiteralArgumentBuilder<class_2168> allow(String name, String label, BiConsumer<ModConfig.Data, Boolean> setter) {
        return class_2170.<class_2168>method_9247("allow")
                .then(class_2170.<class_2168>method_9247(name)
                        .requires(ModCommands::isOp)
                        .then(class_2170.method_9244("state", StringArgumentType.word()).suggests(TOGGLE)
                                .executes(ctx -> {
                                    // Parsing happens before the setter runs, so an unrecognised
                                    // word throws and no field is touched.
                                    boolean value = parseToggle(StringArgumentType.getString(ctx, "state"));
                                    setter.accept(ModConfig.get(), value);
                                    // Saves right after the mutation so the new value persists.
                                    ModConfig.save();
                                    ctx.getSource().method_9226(() -> DragNDropedET.success(label + ": " + onOff(value)), true);
                                    return 1;
                                })));
    }

    /**
     * Reads the config once into c and builds a fixed list of text lines from the current values.
     * Each line is sent as a separate message, and the method always returns 1. The xp lines use
     * format, so whole multipliers print without a decimal part.
     */
    private static int help(CommandContext<class_2168> ctx) {
        ModConfig.Data c = ModConfig.get();
        List<class_2561> lines = List.of(
                class_2561.method_43470("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550").method_54663(0xFFAA00),
                class_2561.method_43470("        DragNDropedET Configuration").method_54663(0xFFFF55),
                class_2561.method_43470("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550").method_54663(0xFFAA00),
                class_2561.method_43470(""),
                line("Mod", c.enabled),
                class_2561.method_43470(""),
                class_2561.method_43470("XP System:").method_54663(0x55FFFF),
                class_2561.method_43470("  Adding XP multiplier: " + format(c.xpTake)).method_54663(0xFFFFFF),
                class_2561.method_43470("  Removing XP multiplier: " + format(c.xpGive)).method_54663(0xFFFFFF),
                class_2561.method_43470("  No XP: " + onOff(c.noXp)).method_54663(0xFFFFFF),
                class_2561.method_43470(""),
                class_2561.method_43470("Enchantments:").method_54663(0x55FFFF),
                class_2561.method_43470("  Higher Levels: " + onOff(c.higherLevels)).method_54663(0xFFFFFF),
                class_2561.method_43470("  Enchantment Limit: " + c.enchantLimit).method_54663(0xFFFFFF),
                class_2561.method_43470("  More Compatibility: " + onOff(c.moreCompatibility)).method_54663(0xFFFFFF),
                class_2561.method_43470("  OP Compatibility: " + onOff(c.opCompatibility)).method_54663(0xFFFFFF),
                class_2561.method_43470("  No Cap: " + onOff(c.noCap)).method_54663(0xFFFFFF),
                class_2561.method_43470(""),
                class_2561.method_43470("Removal:").method_54663(0x55FFFF),
                class_2561.method_43470("  Ctrl Remove: " + onOff(c.ctrlRemove)).method_54663(0xFFFFFF),
                class_2561.method_43470(""),
                class_2561.method_43470("Mod Support:").method_54663(0x55FFFF),
                class_2561.method_43470("  Modded Enchantments: " + onOff(c.allowMods)).method_54663(0xFFFFFF),
                class_2561.method_43470("  Automatic Checking: " + onOff(c.autoCheck)).method_54663(0xFFFFFF),
                class_2561.method_43470(""),
                class_2561.method_43470("God Mode: " + onOff(c.godModeActive())).method_54663(0xFFFFFF),
                class_2561.method_43470("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550").method_54663(0xFFAA00),
                class_2561.method_43470(""),
                class_2561.method_43470("Commands:").method_54663(0x55FFFF),
                class_2561.method_43470("/DragNDropedET help").method_54663(0xAAAAAA),
                class_2561.method_43470("/DragNDropedET xp take|give <amount>").method_54663(0xAAAAAA),
                class_2561.method_43470("/DragNDropedET enchant limit <level>").method_54663(0xAAAAAA),
                class_2561.method_43470("/DragNDropedET toggle <enabled|disabled>").method_54663(0xAAAAAA),
                class_2561.method_43470("/DragNDropedET allow <setting> <enabled|disabled>").method_54663(0xAAAAAA),
                class_2561.method_43470("/DragNDropedET god_mode <enabled|disabled>").method_54663(0xAAAAAA),
                class_2561.method_43470("/DragNDropedET check <enabled|disabled|mods|mods_list>").method_54663(0xAAAAAA)
        );
        for (class_2561 line : lines) {
            ctx.getSource().method_9226(() -> line, false);
        }
        return 1;
    }

    /**
     * Formats a "label: Enabled/Disabled" line in the same style as the other status lines; here
     * it is used only for the Mod line.
     */
    private static class_2561 line(String label, boolean enabled) {
        return class_2561.method_43470(label + ": " + onOff(enabled)).method_54663(0xFFFFFF);
    }

    /**
     * The take flag decides which field changes: take writes xpTake under the label "Adding XP
     * multiplier", and give writes xpGive under "Removing XP multiplier". For example, "xp give
     * 1.5" sets xpGive to 1.5, saves, and reports "Removing XP multiplier set to 1.5". The
     * argument type has already checked the range.
     */
    private static int setXp(CommandContext<class_2168> ctx, boolean take) {
        double amount = DoubleArgumentType.getDouble(ctx, "amount");
        if (take) {
            ModConfig.get().xpTake = amount;
        } else {
            ModConfig.get().xpGive = amount;
        }
        ModConfig.save();
        String label = take ? "Adding XP multiplier" : "Removing XP multiplier";
        ctx.getSource().method_9226(() -> DragNDropedET.success(label + " set to " + format(amount)), true);
        return 1;
    }

    /**
     * Uses the same take-to-field and label mapping as setXp but only reads, so there is no save.
     */
    private static int showXp(CommandContext<class_2168> ctx, boolean take) {
        double amount = take ? ModConfig.get().xpTake : ModConfig.get().xpGive;
        String label = take ? "Adding XP multiplier" : "Removing XP multiplier";
        ctx.getSource().method_9226(() -> DragNDropedET.message(label + ": " + format(amount)), false);
        return 1;
    }

    /**
     * No extra range check is needed here, because IntegerArgumentType rejects levels outside 1
     * through TECHNICAL_MAX_LEVEL before this runs.
     */
    private static int setLimit(CommandContext<class_2168> ctx) {
        int level = IntegerArgumentType.getInteger(ctx, "level");
        ModConfig.get().enchantLimit = level;
        ModConfig.save();
        ctx.getSource().method_9226(() -> DragNDropedET.success("Enchantment limit set to " + level), true);
        return 1;
    }

    /**
     * The generic toggle handler. The setter closes over the global config, and in this tree it is
     * used only for "toggle", with the label "Mod" writing enabled.
     */
    private static int setFlag(CommandContext<class_2168> ctx, String label, Consumer<Boolean> setter) throws CommandSyntaxException {
        boolean value = parseToggle(StringArgumentType.getString(ctx, "state"));
        setter.accept(value);
        ModConfig.save();
        ctx.getSource().method_9226(() -> DragNDropedET.success(label + ": " + onOff(value)), true);
        return 1;
    }

    /**
     * Writes the same value to noXp, opCompatibility and noCap at once. Turning it off therefore
     * clears all three, even flags that were switched on one by one through allow. Other flags are
     * left as they are.
     */
    private static int godMode(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        boolean value = parseToggle(StringArgumentType.getString(ctx, "state"));
        ModConfig.Data c = ModConfig.get();
        c.noXp = value;
        c.opCompatibility = value;
        c.noCap = value;
        ModConfig.save();
        ctx.getSource().method_9226(() -> DragNDropedET.success("God Mode: " + onOff(value) + " (No XP, OP Compatibility, No Cap)"), true);
        return 1;
    }

    /**
     * Refuses to scan and returns 0 while allowMods is off, so a scan can only start from here
     * after mod support has been enabled.
     */
    private static int checkMods(CommandContext<class_2168> ctx) {
        if (!ModConfig.get().allowMods) {
            ctx.getSource().method_9213(DragNDropedET.error("Modded enchantment support is disabled. Enable /DragNDropedET allow mods first."));
            return 0;
        }
        return runScanForSource(ctx.getSource());
    }

    /**
     * The flag is saved and reported first. Disabling stops there with 1, while enabling starts a
     * scan at once and returns that scan's 1 or 0.
     */
    private static int setModSupport(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        boolean value = parseToggle(StringArgumentType.getString(ctx, "state"));
        ModConfig.get().allowMods = value;
        ModConfig.save();
        ctx.getSource().method_9226(() -> DragNDropedET.success("Modded Enchantments: " + onOff(value)), true);
        if (!value) {
            return 1;
        }
        return runScanForSource(ctx.getSource());
    }

    /**
     * The scan runs only when all three hold: the value is being enabled, allowMods is on, and the
     * current fingerprint differs from the last attempted one. Otherwise the toggle only saves and
     * returns 1.
     */
    private static int setAutoCheck(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        boolean value = parseToggle(StringArgumentType.getString(ctx, "state"));
        ModConfig.get().autoCheck = value;
        ModConfig.save();
        ctx.getSource().method_9226(() -> DragNDropedET.success("Automatic Checking: " + onOff(value)), true);
        if (value && ModConfig.get().allowMods
                && !ModEnchantmentScanner.currentFingerprint().equals(ModConfig.get().lastAttemptedModFingerprint)) {
            return runScanForSource(ctx.getSource());
        }
        return 1;
    }

    /**
     * The source's player is passed to runScan. When method_44023 gives null, this method sends
     * the start notice, then either the success line with the formatted list or the failure
     * reason. When there is a player, it sends nothing itself. It returns 1 if the snapshot
     * succeeded and 0 otherwise.
     */
    private static int runScanForSource(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_45068(DragNDropedET.message("Started checking installed mods for enchantments..."));
        }
        ScanSnapshot snapshot = ModEnchantmentScanner.runScan(source.method_9211(), player, true);
        if (player == null) {
            if (snapshot.success) {
                source.method_45068(DragNDropedET.success("Finished checking mods successfully."));
                for (class_2561 line : ModEnchantmentScanner.formatList(snapshot)) {
                    source.method_45068(line);
                }
            } else {
                source.method_9213(DragNDropedET.error("Failed to check mods: " + snapshot.failureReason));
            }
        }
        return snapshot.success ? 1 : 0;
    }

    /**
     * Shows the stored lastScan and does not rescan. It reports an error only when nothing is
     * stored, or when the stored scan failed and has no mods; a failed scan that still lists mods
     * is printed. Under "check", this subcommand has no isOp requirement.
     */
    private static int modsList(CommandContext<class_2168> ctx) {
        ScanSnapshot snapshot = ModConfig.get().lastScan;
        if (snapshot == null || (!snapshot.success && snapshot.mods.isEmpty())) {
            ctx.getSource().method_9213(DragNDropedET.error("No successful mod scan has been stored yet. Run /DragNDropedET check mods."));
            return 0;
        }
        for (class_2561 line : ModEnchantmentScanner.formatList(snapshot)) {
            ctx.getSource().method_9226(() -> line, false);
        }
        return 1;
    }

    /**
     * Used as the requires predicate on each gated branch, so a source that fails it cannot see or
     * run those subcommands.
     */
    private static boolean isOp(class_2168 source) {
        return class_2170.method_71774(class_2170.field_31839).method_75032(source);
    }

    /**
     * Lowercases with Locale.ROOT so matching does not depend on the default locale. For example,
     * "YES" becomes "yes", which returns true, and "Off" returns false. Any other word, such as
     * "maybe", throws INVALID_TOGGLE.
     */
    private static boolean parseToggle(String value) throws CommandSyntaxException {
        return switch (value.toLowerCase(Locale.ROOT)) {
            case "enabled", "enable", "true", "on", "yes" -> true;
            case "disabled", "disable", "false", "off", "no" -> false;
            default -> throw INVALID_TOGGLE.create();
        };
    }

    /**
     * Shared wording for boolean values in every status and feedback message.
     */
    private static String onOff(boolean value) {
        return value ? "Enabled" : "Disabled";
    }

    /**
     * Prints whole values without a fraction: 2.0 passes the long-cast comparison and becomes "2",
     * while 1.5 fails it and stays "1.5".
     */
    private static String format(double value) {
        if (value == (long) value) {
            return Long.toString((long) value);
        }
        return Double.toString(value);
    }
}
