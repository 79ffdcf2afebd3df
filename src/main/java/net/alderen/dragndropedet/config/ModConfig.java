/*
 * Holds the mod's settings as one static Data instance that get, load and save share under the
 * class lock. load reads the JSON file in the loader's config directory, normalizes the result and
 * swaps it in. A missing file is created from defaults, and a read or parse failure falls back to
 * defaults and rewrites the file. get returns the live instance, so callers see each later reload
 * and any change they make to it.
 */
package net.alderen.dragndropedet.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.alderen.dragndropedet.DragNDropedET;
import net.alderen.dragndropedet.enchant.EnchantmentMath;
import net.alderen.dragndropedet.scan.ScanSnapshot;

public final class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("dragndropedet.json");
    /**
     * Replaced as a whole by load rather than edited in place, so a reference taken from get
     * before a reload keeps the old values.
     */
    private static Data data = new Data();

    private ModConfig() {
    }

    public static synchronized Data get() {
        return data;
    }

    public static synchronized void load() {
        if (!Files.isRegularFile(PATH)) {
            save();
            return;
        }

        try (Reader reader = Files.newBufferedReader(PATH)) {
            Data loaded = GSON.fromJson(reader, Data.class);
            // Gson yields null for an empty file; the current data is then kept and the file is
            // not rewritten.
            if (loaded != null) {
                // Normalized before assignment, so get never hands out values that fail these
                // range checks.
                loaded.normalize();
                data = loaded;
            }
        } catch (Exception e) {
            DragNDropedET.LOGGER.error("Failed to load config, using defaults", e);
            data = new Data();
            // Overwrites the unreadable file with defaults, so the broken contents are lost rather
            // than retried on the next load.
            save();
        }
    }

    public static synchronized void save() {
        try {
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException e) {
            DragNDropedET.LOGGER.error("Failed to save config", e);
        }
    }

    public static final class Data {
        public boolean enabled = true;

        public double xpTake = 1.0D;
        public double xpGive = 0.5D;

        public int enchantLimit = 30;

        public boolean higherLevels = true;
        public boolean moreCompatibility = true;
        public boolean ctrlRemove = true;

        public boolean noXp = false;
        public boolean opCompatibility = false;
        public boolean noCap = false;

        public boolean allowMods = true;
        public boolean autoCheck = true;
        public String lastModFingerprint = "";
        public String lastAttemptedModFingerprint = "";
        public boolean pendingScanAnnouncement = false;
        public ScanSnapshot lastScan = new ScanSnapshot();

        /**
         * Repairs values a hand-edited file can break: a NaN, infinite or negative multiplier
         * reverts to its default, and enchantLimit is clamped to 1..255, so 0 becomes 1 and 1000
         * becomes 255. Only an explicit JSON null reaches the null checks, since Gson builds Data
         * through its constructor and absent fields keep their initializers.
         */
        public void normalize() {
            if (!Double.isFinite(xpTake) || xpTake < 0.0D) xpTake = 1.0D;
            if (!Double.isFinite(xpGive) || xpGive < 0.0D) xpGive = 0.5D;
            if (enchantLimit < 1) enchantLimit = 1;
            if (enchantLimit > EnchantmentMath.TECHNICAL_MAX_LEVEL) enchantLimit = EnchantmentMath.TECHNICAL_MAX_LEVEL;
            if (lastModFingerprint == null) lastModFingerprint = "";
            if (lastAttemptedModFingerprint == null) lastAttemptedModFingerprint = lastModFingerprint;
            if (lastScan == null) lastScan = new ScanSnapshot();
            lastScan.normalize();
        }

        /**
         * All three override toggles must be on at once; any one of them alone does not count.
         */
        public boolean godModeActive() {
            return noXp && opCompatibility && noCap;
        }
    }
}
