/*
 * Checks the refusals and failure messages of the console-driven game, with several related cases
 * per run and each test on its own temporary game folder. Refused actions must leave slots, cursor
 * and XP as they were, and a final show confirms this where a test ends with one.
 */
package net.alderen.dragndropedet;

import static net.alderen.dragndropedet.GameRun.assertPrinted;
import static net.alderen.dragndropedet.GameRun.run;
import static net.alderen.dragndropedet.GameRun.writeFile;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The refusals and error paths the jobs rest on, through the start; related cases share a run. */
class RulesTest {
    /**
     * Prefix of the mod's chat lines, used here for successes such as an extraction as well as for
     * refusals.
     */
    private static final String FAIL = "[chat] [DragNDropedET] ";

    @TempDir
    Path game;

    @Test
    void commandsRefuseBadInputAndNonOps() throws Exception {
        // toggle maybe and an xp value above 1000 are refused by their argument parsers. After op
        // 0 the toggle branch is hidden, so it is reported as unknown, while help still works and
        // shows the mod still enabled.
        String out = run(game, "/dragndropedet toggle maybe", "/dragndropedet xp take 1001", "op 0",
                "/dragndropedet toggle disabled", "/dragndropedet help");
        assertPrinted(out, "[failure] Expected enabled or disabled.", "[failure] Double must be between 0.0 and 1000.0, found 1001.0",
                "[failure] Unknown or incomplete command at 'toggle'");
        assertPrinted(out, "[feedback] Mod: Enabled");
    }

    @Test
    void applyRefusesAndChangesNothing() throws Exception {
        // The sword holds sharpness 3 throughout; each book is lifted with click 0, tried on slot
        // 1 with click 1, and put back with click 0. In order, the books test a stack of two, an
        // equal level, an unsupported enchantment, sharpness 4 plus unbreaking 1 against 3 levels,
        // sharpness 6 with higher levels off, and smite with extra compatibility off.
        String out = run(game, "slot 1 minecraft:diamond_sword 1 minecraft:sharpness 3",
                "slot 0 minecraft:enchanted_book 2 minecraft:sharpness 4 minecraft:efficiency 2", "click 0", "click 1", "click 0",
                "slot 0 minecraft:enchanted_book 1 minecraft:sharpness 3", "click 0", "click 1", "click 0",
                "slot 0 minecraft:enchanted_book 1 minecraft:efficiency 1", "click 0", "click 1", "click 0",
                "xp 3", "slot 0 minecraft:enchanted_book 1 minecraft:sharpness 4 minecraft:unbreaking 1", "click 0", "click 1", "click 0",
                "/dragndropedet allow higher_lvls disabled", "slot 0 minecraft:enchanted_book 1 minecraft:sharpness 6", "click 0", "click 1", "click 0",
                "/dragndropedet allow more_compatibility disabled", "slot 0 minecraft:enchanted_book 1 minecraft:smite 1", "click 0", "click 1", "click 0",
                "show");
        // These four refusals are consecutive lines, so no attempt printed anything between them;
        // the 5 levels needed are sharpness 4 plus unbreaking 1.
        assertPrinted(out, FAIL + "Unstack the enchanted books before applying only some of their enchantments.",
                FAIL + "Sharpness is already at or above that level.", FAIL + "Efficiency cannot be applied to this item.",
                FAIL + "Not enough XP. Need 5 levels, have 3.");
        assertPrinted(out, FAIL + "Sharpness exceeds the enchantment limit.");
        assertPrinted(out, FAIL + "Smite is incompatible with existing enchantments.");
        // Nothing changed: the sword keeps sharpness 3, the cursor is empty and XP is still the 3
        // set before the fourth book.
        assertPrinted(out, "[show] slot 1: minecraft:diamond_sword x1 has minecraft:sharpness 3", "[show] cursor: empty", "[show] xp: level 3, 0 points");
    }

    @Test
    void combineAndExtractRulesAndTheVanillaClickWhenOff() throws Exception {
        // Three refusals and one success: two books at 255 cannot combine past that level, a stack
        // of two plain books cannot extract, and a single book dragged onto an enchanted book
        // takes its mending out. With the mod off, click 6 acts as a plain swap: the extracted
        // book on the cursor goes to slot 6 and the iron sword comes up.
        String out = run(game, "slot 0 minecraft:enchanted_book 1 minecraft:sharpness 255", "slot 1 minecraft:enchanted_book 1 minecraft:sharpness 255",
                "drag 0 1", "click 0",
                "slot 2 minecraft:book 2", "slot 3 minecraft:diamond_sword 1 minecraft:mending 1", "drag 2 3", "click 2",
                "slot 4 minecraft:book", "slot 5 minecraft:enchanted_book 1 minecraft:mending 1", "drag 4 5",
                "/dragndropedet toggle disabled", "slot 6 minecraft:iron_sword", "click 6", "show");
        assertPrinted(out, FAIL + "Sharpness reached Minecraft's technical level limit.", FAIL + "Hold a single book to extract enchantments.",
                FAIL + "Extracted Mending and refunded XP.");
        assertPrinted(out, "[show] slot 0: minecraft:enchanted_book x1 stores minecraft:sharpness 255",
                "[show] slot 1: minecraft:enchanted_book x1 stores minecraft:sharpness 255",
                "[show] slot 2: minecraft:book x2",
                "[show] slot 3: minecraft:diamond_sword x1 has minecraft:mending 1",
                "[show] slot 5: minecraft:book x1",
                "[show] slot 6: minecraft:enchanted_book x1 stores minecraft:mending 1",
                "[show] cursor: minecraft:iron_sword x1");
    }

    @Test
    void scanClassifiesModsAndGatesModdedEnchantments() throws Exception {
        // autoCheck false keeps the join from scanning, so the first mods_list and the first drag
        // meet no stored scan.
        writeFile(game.resolve("config/dragndropedet.json"), "{\"autoCheck\": false}");
        // Four mods: one with a valid enchantment, one without max_level, one with a valid file
        // and an empty one, and one whose only file is in a subfolder of enchantment.
        mod("frostmod", "Frost Mod", "frost_edge", "\"description\": \"Frost Edge\", \"max_level\": 3,");
        mod("oddmod", "Odd Mod", "odd", "\"description\": \"Odd\",");
        mod("brokenmod", "Broken Mod", "fine", "\"description\": \"Fine\", \"max_level\": 1,");
        writeFile(game.resolve("mods/brokenmod/data/brokenmod/enchantment/broken.json"), "{}");
        writeFile(game.resolve("mods/nestedmod/fabric.mod.json"), "{\"id\": \"nestedmod\", \"name\": \"Nested Mod\", \"version\": \"1\"}");
        writeFile(game.resolve("mods/nestedmod/data/nestedmod/enchantment/deep/thing.json"), "{}");
        String out = run(game, "xp 10", "/dragndropedet check mods_list",
                "slot 0 minecraft:enchanted_book 1 frostmod:frost_edge 1", "slot 1 minecraft:diamond_sword", "drag 0 1", "click 0",
                "/dragndropedet check mods", "drag 0 1",
                "slot 2 minecraft:enchanted_book 1 brokenmod:fine 1", "drag 2 1", "click 2",
                "/dragndropedet allow mods disabled", "/dragndropedet check mods", "drag 2 1", "show");
        // Before any scan, the list is refused and even the well-formed frost_edge is not
        // supported.
        assertPrinted(out, "[failure] [DragNDropedET] No successful mod scan has been stored yet. Run /DragNDropedET check mods.",
                FAIL + "Enchantment frostmod:frost_edge is not supported.");
        // The scan reports the mods in name order. The empty file makes Broken Mod unsupported as
        // a whole, and the file in the subfolder is not counted for Nested Mod.
        assertPrinted(out, "[chat] • Broken Mod", "[chat]   Enchantments: 2", "[chat]   Status: Unsupported",
                "[chat] • Frost Mod", "[chat]   Enchantments: 1", "[chat]   Status: Supported",
                "[chat] • Nested Mod", "[chat]   Enchantments: 0", "[chat]   Status: Partially Supported",
                "[chat] • Odd Mod", "[chat]   Enchantments: 1", "[chat]   Status: Partially Supported");
        assertPrinted(out, FAIL + "Enchantment brokenmod:fine is not supported.");
        // With mods disabled, a new scan is refused and modded books no longer apply; the
        // frost_edge applied after the scan stays on the sword.
        assertPrinted(out, "[failure] [DragNDropedET] Modded enchantment support is disabled. Enable /DragNDropedET allow mods first.",
                FAIL + "Modded enchantments are disabled.");
        assertPrinted(out, "[show] slot 1: minecraft:diamond_sword x1 has frostmod:frost_edge 1");
    }

    @Test
    void corruptAndOutOfRangeConfigFilesFallBackToDefaults() throws Exception {
        // Unparseable JSON falls back to defaults, and the file is written over on that start.
        writeFile(game.resolve("config/dragndropedet.json"), "{not json");
        String corrupt = run(game, "/dragndropedet help");
        assertPrinted(corrupt, "[feedback]   Adding XP multiplier: 1");
        assertFalse(java.nio.file.Files.readString(game.resolve("config/dragndropedet.json")).contains("not json"));
        // xpTake -3 is out of range and reverts to 1, while the valid xpGive 2 is kept; the effect
        // of enchantLimit 999 is not checked here.
        writeFile(game.resolve("config/dragndropedet.json"), "{\"xpTake\": -3, \"xpGive\": 2, \"enchantLimit\": 999}");
        assertPrinted(run(game, "/dragndropedet help"), "[feedback]   Adding XP multiplier: 1", "[feedback]   Removing XP multiplier: 2");
    }

    /**
     * Writes a mod folder with fabric.mod.json and one enchantment file limited to diamond swords.
     * fields is pasted before supported_items, so it must end with a comma or be empty.
     */
    private void mod(String id, String name, String enchantment, String fields) throws Exception {
        writeFile(game.resolve("mods/" + id + "/fabric.mod.json"), "{\"id\": \"" + id + "\", \"name\": \"" + name + "\", \"version\": \"1\"}");
        writeFile(game.resolve("mods/" + id + "/data/" + id + "/enchantment/" + enchantment + ".json"),
                "{" + fields + " \"supported_items\": [\"minecraft:diamond_sword\"], \"exclusive_set\": []}");
    }
}
