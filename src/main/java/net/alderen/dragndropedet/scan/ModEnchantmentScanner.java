/*
 * Builds a per-mod report of the non-minecraft enchantments in the server's enchantment registry,
 * and uses the stored report to decide which enchantment holders are accepted. onServerStarted and
 * onPlayerJoin compare a sorted fingerprint of all loaded mods with the last attempted one; a
 * change at join triggers runScan, and otherwise a pending announcement resends the stored report.
 * runScan groups registry entries by owning mod, grades each entry by probing its data, adds mods
 * that ship enchantment JSON without registry entries, and saves the snapshot into ModConfig.
 * isSupported reads that snapshot, and formatList renders it as colored chat lines.
 */
package net.alderen.dragndropedet.scan;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_1887;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;
import net.alderen.dragndropedet.DragNDropedET;
import net.alderen.dragndropedet.config.ModConfig;
import net.alderen.dragndropedet.enchant.EnchantmentAccess;

/**
 * Registry-based mod enchantment compatibility scan.
 */
public final class ModEnchantmentScanner {
    /**
     * Mod ids left out of both the registry pass and the JSON pass. A namespace is checked only
     * after it is mapped to its owning mod id, so enchantments owned by these mods never appear in
     * the report.
     */
    private static final Set<String> IGNORED_IDS = Set.of(
            "minecraft",
            "java",
            "fabricloader",
            "fabric-loader",
            "fabric-api",
            "dragndropedet"
    );

    private ModEnchantmentScanner() {
    }

    public static String currentFingerprint() {
        return FabricLoader.getInstance().getAllMods().stream()
                .map(mod -> mod.getMetadata().getId() + "@" + mod.getMetadata().getVersion())
                .sorted()
                .collect(Collectors.joining(";"));
    }

    /**
     * Without a successful scan, only vanilla holders pass, and the minecraft namespace always
     * passes. An id listed under a mod passes when that mod is Supported or Partially Supported.
     * An unlisted id passes only when the mod whose id equals its namespace is Partially
     * Supported.
     */
    public static boolean isSupported(class_6880<class_1887> holder) {
        ScanSnapshot snapshot = ModConfig.get().lastScan;
        if (snapshot == null || !snapshot.success) {
            return EnchantmentAccess.isVanilla(holder);
        }
        class_2960 id = EnchantmentAccess.id(holder);
        if ("minecraft".equals(id.method_12836())) {
            return true;
        }
        // Normalizing first guarantees that mods and enchantmentIds are non-null lists for the
        // loops below.
        snapshot.normalize();
        for (ScanSnapshot.ModScanEntry mod : snapshot.mods) {
            if (mod.enchantmentIds.contains(id.toString())) {
                return "Supported".equals(mod.status) || "Partially Supported".equals(mod.status);
            }
        }
        return "Partially Supported".equals(statusForNamespace(id.method_12836(), snapshot));
    }

    /**
     * The first entry whose modId equals the namespace wins; with no match, the result is
     * Unsupported.
     */
    private static String statusForNamespace(String namespace, ScanSnapshot snapshot) {
        for (ScanSnapshot.ModScanEntry mod : snapshot.mods) {
            if (namespace.equals(mod.modId)) {
                return mod.status;
            }
        }
        return "Unsupported";
    }

    /**
     * Only raises pendingScanAnnouncement when the mod list differs from the last attempted scan;
     * the scan itself is left to onPlayerJoin.
     */
    public static void onServerStarted(MinecraftServer server) {
        ModConfig.Data config = ModConfig.get();
        if (!config.autoCheck || !config.allowMods) {
            return;
        }
        String fingerprint = currentFingerprint();
        // An empty stored fingerprint means no scan was ever attempted, so it counts as a change.
        if (config.lastAttemptedModFingerprint.isEmpty()
                || !fingerprint.equals(config.lastAttemptedModFingerprint)) {
            config.pendingScanAnnouncement = true;
        }
    }

    /**
     * A changed mod list scans now and announces the result to the joining player. Otherwise, a
     * pending announcement from an earlier successful scan is sent once, then cleared and saved,
     * so later joins stay quiet.
     */
    public static void onPlayerJoin(class_3222 player) {
        ModConfig.Data config = ModConfig.get();
        if (!config.autoCheck || !config.allowMods) {
            return;
        }
        String fingerprint = currentFingerprint();
        boolean changed = config.lastAttemptedModFingerprint.isEmpty()
                || !fingerprint.equals(config.lastAttemptedModFingerprint);
        if (changed) {
            runScan(player.method_51469().method_8503(), player, true);
        } else if (config.pendingScanAnnouncement && config.lastScan != null && config.lastScan.success) {
            announce(player, config.lastScan);
            config.pendingScanAnnouncement = false;
            ModConfig.save();
        }
    }

    /**
     * The attempted fingerprint is saved before any work, so a failed scan is not retried on each
     * join until the mod list changes again. Any failure outside a single enchantment, including a
     * null server, reaches the outer catch, which returns an unsuccessful snapshot and leaves
     * config.lastScan as it was.
     */
    public static ScanSnapshot runScan(MinecraftServer server, class_3222 audience, boolean announce) {
        if (audience != null && announce) {
            audience.method_64398(DragNDropedET.message("Started checking installed mods for enchantments..."));
        }
        ScanSnapshot snapshot = new ScanSnapshot();
        ModConfig.Data config = ModConfig.get();
        config.lastAttemptedModFingerprint = currentFingerprint();
        ModConfig.save();
        try {
            if (server == null) {
                throw new IllegalStateException("server was not available");
            }
            class_2378<class_1887> registry = server.method_30611().method_30530(class_7924.field_41265);
            Map<String, ScanSnapshot.ModScanEntry> byMod = new LinkedHashMap<>();

            // Each holder gets its own try, so one enchantment that throws is logged and skipped
            // without failing the whole scan.
            for (class_6880.class_6883<class_1887> holder : registry.method_42017().toList()) {
                try {
                    class_2960 id = holder.method_40237().method_29177();
                    String namespace = id.method_12836();
                    // Vanilla ids are skipped here because isSupported accepts the minecraft
                    // namespace without consulting the snapshot.
                    if ("minecraft".equals(namespace)) {
                        continue;
                    }
                    ModContainer container = findOwningMod(namespace);
                    // When no mod owns the namespace, the namespace itself becomes both the mod id
                    // and the display name.
                    String modId = container != null ? container.getMetadata().getId() : namespace;
                    if (IGNORED_IDS.contains(modId)) {
                        continue;
                    }

                    // A mod's first enchantment creates its entry as Supported; later enchantments
                    // can only lower that status.
                    ScanSnapshot.ModScanEntry entry = byMod.computeIfAbsent(modId, key -> {
                        ScanSnapshot.ModScanEntry created = new ScanSnapshot.ModScanEntry();
                        created.modId = key;
                        created.displayName = container != null ? container.getMetadata().getName() : key;
                        created.status = "Supported";
                        return created;
                    });
                    entry.enchantmentIds.add(id.toString());
                    entry.enchantmentCount++;

                    // Status only moves downward: Unsupported overrides anything, and Partially
                    // Supported applies unless the entry is already Unsupported. For example,
                    // grades Supported, Partially Supported, Supported leave the entry Partially
                    // Supported with one note.
                    String localStatus = classify(holder);
                    if ("Unsupported".equals(localStatus)) {
                        entry.status = "Unsupported";
                        entry.notes.add(id + " could not be read safely.");
                    } else if ("Partially Supported".equals(localStatus) && !"Unsupported".equals(entry.status)) {
                        entry.status = "Partially Supported";
                        entry.notes.add(id + " has unusual compatibility data.");
                    }
                } catch (Exception e) {
                    DragNDropedET.LOGGER.warn("Skipped an enchantment during scan", e);
                }
            }

            // In the second pass, mods with no registry entries but with enchantment JSON are
            // listed as Partially Supported with a count of 0, so they add nothing to the
            // enchantment totals.
            for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
                String modId = mod.getMetadata().getId();
                if (IGNORED_IDS.contains(modId) || byMod.containsKey(modId)) {
                    continue;
                }
                if (declaresEnchantmentData(mod)) {
                    ScanSnapshot.ModScanEntry entry = new ScanSnapshot.ModScanEntry();
                    entry.modId = modId;
                    entry.displayName = mod.getMetadata().getName();
                    entry.status = "Partially Supported";
                    entry.notes.add("Enchantment data was found but no registry entries were detected.");
                    byMod.put(modId, entry);
                }
            }

            List<ScanSnapshot.ModScanEntry> mods = new ArrayList<>(byMod.values());
            // Sorting uses the display name's natural String order, which is case-sensitive, and
            // fixes the order of the chat report.
            mods.sort(Comparator.comparing(entry -> entry.displayName));
            snapshot.mods = mods;
            snapshot.totalMods = mods.size();
            // Totals count enchantments, not mods: a mod's whole count goes to supported only when
            // its status is exactly Supported, and otherwise to partialOrUnsupported. For example,
            // a Supported mod with 3 and a Partially Supported mod with 2 give 5 total, 3
            // supported and 2 partial.
            for (ScanSnapshot.ModScanEntry mod : mods) {
                snapshot.totalEnchantments += mod.enchantmentCount;
                if ("Supported".equals(mod.status)) {
                    snapshot.supported += mod.enchantmentCount;
                } else {
                    snapshot.partialOrUnsupported += mod.enchantmentCount;
                }
            }
            snapshot.success = true;
            config.lastScan = snapshot;
            config.lastModFingerprint = currentFingerprint();
            config.pendingScanAnnouncement = false;
            ModConfig.save();

            if (audience != null && announce) {
                audience.method_64398(DragNDropedET.success("Finished checking mods successfully."));
                announce(audience, snapshot);
            }
        } catch (Exception e) {
            snapshot.success = false;
            // Falls back to the exception's simple class name when the message is null, so
            // failureReason is never null.
            snapshot.failureReason = e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
            DragNDropedET.LOGGER.error("Mod enchantment scan failed", e);
            config.pendingScanAnnouncement = false;
            ModConfig.save();
            if (audience != null && announce) {
                audience.method_64398(DragNDropedET.error("Failed to check mods: " + snapshot.failureReason));
            }
        }
        return snapshot;
    }

    /**
     * Return values are discarded, and only exceptions decide the grade. If every probe and
     * EnchantmentAccess.displayName return normally, the grade is Supported. Otherwise a lone
     * comp_2686 call decides: it is Partially Supported if that call returns and Unsupported if it
     * throws.
     */
    private static String classify(class_6880.class_6883<class_1887> holder) {
        try {
            class_1887 enchantment = holder.comp_349();
            enchantment.method_8183();
            enchantment.method_56109();
            enchantment.comp_2688();
            EnchantmentAccess.displayName(holder);
            return "Supported";
        } catch (Exception e) {
            try {
                class_1887 enchantment = holder.comp_349();
                enchantment.comp_2686();
                return "Partially Supported";
            } catch (Exception ignored) {
                return "Unsupported";
            }
        }
    }

    /**
     * Returns true when some root path has a data directory and containsEnchantmentJson finds a
     * match in the mod's own data path; any exception yields false.
     */
    private static boolean declaresEnchantmentData(ModContainer mod) {
        try {
            return mod.getRootPaths().stream().anyMatch(path -> Files.exists(path.resolve("data")) && containsEnchantmentJson(mod));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Prefers the mod whose id equals the namespace; otherwise returns the first loaded mod that
     * ships data/<namespace>/enchantment, or null when none does.
     */
    private static ModContainer findOwningMod(String namespace) {
        return FabricLoader.getInstance().getModContainer(namespace)
                .orElseGet(() -> FabricLoader.getInstance().getAllMods().stream()
                        .filter(mod -> mod.findPath("data/" + namespace + "/enchantment").isPresent())
                        .findFirst()
                        .orElse(null));
    }

    private static boolean containsEnchantmentJson(ModContainer mod) {
        try {
            return mod.findPath("data").map(dataRoot -> {
                try (Stream<Path> walk = Files.walk(dataRoot, 4)) {
                    return walk.anyMatch(path -> isEnchantmentDataFile(dataRoot, path));
                } catch (Exception e) {
                    return false;
                }
            }).orElse(false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The path relative to the data root needs at least three parts, with the second named
     * enchantment. For example, mymod/enchantment/x.json qualifies, but
     * mymod/tags/enchantment/x.json does not.
     */
    static boolean isEnchantmentDataFile(Path dataRoot, Path candidate) {
        if (!candidate.toString().endsWith(".json")) {
            return false;
        }
        Path relative = dataRoot.relativize(candidate);
        return relative.getNameCount() >= 3 && "enchantment".equals(relative.getName(1).toString());
    }

    /**
     * Sends each formatList line to the player as a separate message, in order.
     */
    public static void announce(class_3222 player, ScanSnapshot snapshot) {
        for (class_2561 line : formatList(snapshot)) {
            player.method_64398(line);
        }
    }

    /**
     * Output is a banner, then for each mod a name, count and colored status block (or a single
     * None line), then the totals. Supported shows green, Partially Supported orange, and any
     * other status, including Unknown, red.
     */
    public static List<class_2561> formatList(ScanSnapshot snapshot) {
        // Normalizing makes mods and every status non-null, so the switch on mod.status below
        // cannot meet null.
        snapshot.normalize();
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550").method_54663(0xFFAA00));
        lines.add(class_2561.method_43470("       DragNDropedET Mod Check").method_54663(0xFFFF55));
        lines.add(class_2561.method_43470("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550").method_54663(0xFFAA00));
        lines.add(class_2561.method_43470(""));
        lines.add(class_2561.method_43470("Detected Enchantment Mods:").method_54663(0x55FFFF));
        lines.add(class_2561.method_43470(""));
        if (snapshot.mods == null || snapshot.mods.isEmpty()) {
            lines.add(class_2561.method_43470("• None (vanilla enchantments only)").method_54663(0xAAAAAA));
        } else {
            for (ScanSnapshot.ModScanEntry mod : snapshot.mods) {
                lines.add(class_2561.method_43470("• " + mod.displayName).method_54663(0xFFFFFF));
                lines.add(class_2561.method_43470("  Enchantments: " + mod.enchantmentCount).method_54663(0xAAAAAA));
                int color;
                switch (mod.status) {
                    case "Supported" -> color = 0x55FF55;
                    case "Partially Supported" -> color = 0xFFAA00;
                    default -> color = 0xFF5555;
                }
                lines.add(class_2561.method_43470("  Status: " + mod.status).method_54663(color));
            }
        }
        lines.add(class_2561.method_43470(""));
        lines.add(class_2561.method_43470("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500").method_54663(0xAAAAAA));
        lines.add(class_2561.method_43470(""));
        lines.add(class_2561.method_43470("Total Mods Detected: " + snapshot.totalMods).method_54663(0xFFFFFF));
        lines.add(class_2561.method_43470("Total Enchantments Detected: " + snapshot.totalEnchantments).method_54663(0xFFFFFF));
        lines.add(class_2561.method_43470(""));
        lines.add(class_2561.method_43470("Supported: " + snapshot.supported).method_54663(0x55FF55));
        lines.add(class_2561.method_43470("Partial/Unsupported: " + snapshot.partialOrUnsupported).method_54663(0xFFAA00));
        lines.add(class_2561.method_43470("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550").method_54663(0xFFAA00));
        return lines;
    }
}
