/*
 * Holds the mutable result of one mod scan: a success flag, a failure reason, per-mod entries and
 * enchantment totals, all in public fields that ModEnchantmentScanner fills directly. normalize
 * replaces null fields with defaults and cascades into each ModScanEntry, so readers can use the
 * lists and strings without null checks.
 */
package net.alderen.dragndropedet.scan;

import java.util.ArrayList;
import java.util.List;

public final class ScanSnapshot {
    public boolean success = false;
    public String failureReason = "";
    public List<ModScanEntry> mods = new ArrayList<>();
    public int totalMods = 0;
    public int totalEnchantments = 0;
    public int supported = 0;
    public int partialOrUnsupported = 0;

    public void normalize() {
        if (failureReason == null) {
            failureReason = "";
        }
        if (mods == null) {
            mods = new ArrayList<>();
        }
        for (ModScanEntry mod : mods) {
            mod.normalize();
        }
    }

    public static final class ModScanEntry {
        public String modId = "";
        public String displayName = "";
        public int enchantmentCount = 0;
        public String status = "Unknown";
        public List<String> enchantmentIds = new ArrayList<>();
        public List<String> notes = new ArrayList<>();

        private void normalize() {
            if (modId == null) {
                modId = "unknown";
            }
            if (displayName == null) {
                // This runs after modId is fixed, so a null displayName falls back to a non-null
                // id; reversing these checks could leave it null.
                displayName = modId;
            }
            if (status == null) {
                status = "Unknown";
            }
            if (enchantmentIds == null) {
                enchantmentIds = new ArrayList<>();
            }
            if (notes == null) {
                notes = new ArrayList<>();
            }
        }
    }
}
