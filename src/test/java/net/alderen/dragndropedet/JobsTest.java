/*
 * Runs whole jobs end to end: each test starts the launcher through GameRun.run with console lines
 * that fill slots, set XP, click, drag and type commands, then matches the tagged lines it
 * printed. A slot line gives the item, then optionally a count and pairs of enchantment and level.
 * assertPrinted needs consecutive lines, so grouped assertions also fix their order.
 */
package net.alderen.dragndropedet;

import static net.alderen.dragndropedet.GameRun.assertPrinted;
import static net.alderen.dragndropedet.GameRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One run of the start a job, each in a fresh game folder. */
class JobsTest {
    @TempDir
    Path game;

    @Test
    void clickingAnEnchantedBookOntoAnItemAppliesItForXp() throws Exception {
        // click 0 lifts the book onto the cursor and click 1 drops it on the sword; the 3 XP
        // charged takes level 10 to 7.
        String out = run(game, "slot 0 minecraft:enchanted_book 1 minecraft:sharpness 3", "slot 1 minecraft:diamond_sword",
                "xp 10", "click 0", "click 1", "show");
        assertPrinted(out, "[chat] [DragNDropedET] Applied 1 enchantment for 3 XP.");
        assertPrinted(out, "[show] slot 1: minecraft:diamond_sword x1 has minecraft:sharpness 3", "[show] cursor: empty", "[show] xp: level 7, 0 points");
    }

    @Test
    void draggingAnEnchantedBookOntoAnItemAppliesIt() throws Exception {
        // A drag applies both enchantments at once; no chat line is checked, but the level falls
        // from 10 to 5.
        String out = run(game, "slot 0 minecraft:enchanted_book 1 minecraft:sharpness 3 minecraft:unbreaking 2", "slot 1 minecraft:diamond_sword",
                "xp 10", "drag 0 1", "show");
        assertPrinted(out, "[show] slot 1: minecraft:diamond_sword x1 has minecraft:sharpness 3 has minecraft:unbreaking 2",
                "[show] cursor: empty", "[show] xp: level 5, 0 points");
    }

    @Test
    void aPlainBookExtractsTheFirstEnchantmentAndWithCtrlAllOfThem() throws Exception {
        // Both swords list unbreaking before sharpness. The plain drag extracts sharpness, and
        // click 4 sets the resulting book down from the cursor. The ctrl drag on slot 3 then
        // strips both enchantments into the book left on the cursor.
        String out = run(game, "slot 0 minecraft:book", "slot 2 minecraft:book",
                "slot 1 minecraft:diamond_sword 1 minecraft:unbreaking 2 minecraft:sharpness 3",
                "slot 3 minecraft:diamond_sword 1 minecraft:unbreaking 2 minecraft:sharpness 3",
                "drag 0 1", "click 4", "drag 2 3 ctrl", "show");
        assertPrinted(out, "[chat] [DragNDropedET] Extracted Sharpness and refunded XP.");
        assertPrinted(out, "[chat] [DragNDropedET] Extracted 2 enchantments and refunded XP.");
        assertPrinted(out, "[show] slot 1: minecraft:diamond_sword x1 has minecraft:unbreaking 2",
                "[show] slot 3: minecraft:diamond_sword x1",
                "[show] slot 4: minecraft:enchanted_book x1 stores minecraft:sharpness 3",
                "[show] cursor: minecraft:enchanted_book x1 stores minecraft:sharpness 3 stores minecraft:unbreaking 2");
    }

    @Test
    void oneBookOntoAnotherCombinesThem() throws Exception {
        // Sharpness 2 on both books merges to 3 and unbreaking 1 is carried over; the level falls
        // from 5 to 2 for the 3 XP.
        String out = run(game, "slot 0 minecraft:enchanted_book 1 minecraft:sharpness 2",
                "slot 1 minecraft:enchanted_book 1 minecraft:sharpness 2 minecraft:unbreaking 1", "xp 5", "drag 0 1", "show");
        assertPrinted(out, "[chat] [DragNDropedET] Combined enchanted books for 3 XP.");
        assertPrinted(out, "[show] slot 1: minecraft:enchanted_book x1 stores minecraft:sharpness 3 stores minecraft:unbreaking 1",
                "[show] cursor: empty", "[show] xp: level 2, 0 points");
    }

    @Test
    void everyCommandWorksAndIsSaved() throws Exception {
        // Mixes commands typed with a slash, one console line without it, and a tab line asking
        // for completions; both spellings of the root word are accepted.
        String out = run(game, "/dragndropedet help", "/DragNDropedET xp take 2", "/dragndropedet xp take",
                "/dragndropedet enchant limit 40", "/dragndropedet enchant limit", "/dragndropedet allow no_xp enabled",
                "/dragndropedet god_mode enabled", "/dragndropedet check mods_list", "console dragndropedet check mods",
                "/dragndropedet check mods", "/dragndropedet check disabled", "/dragndropedet allow mods disabled",
                "/dragndropedet toggle disabled", "tab /dragndropedet toggle d");
        assertPrinted(out, "[feedback] Mod: Enabled");
        assertPrinted(out, "[feedback] [DragNDropedET] Adding XP multiplier set to 2", "[feedback] [DragNDropedET] Adding XP multiplier: 2");
        assertPrinted(out, "[feedback] [DragNDropedET] Enchantment limit set to 40", "[feedback] [DragNDropedET] Enchantment limit: 40");
        assertPrinted(out, "[feedback] [DragNDropedET] No XP: Enabled", "[feedback] [DragNDropedET] God Mode: Enabled (No XP, OP Compatibility, No Cap)");
        assertPrinted(out, "[feedback]        DragNDropedET Mod Check");
        assertPrinted(out, "[console] [DragNDropedET] Started checking installed mods for enchantments...",
                "[console] [DragNDropedET] Finished checking mods successfully.");
        // split with limit -1 keeps trailing pieces, so the piece count minus one is the number of
        // chat scan reports, expected to be 2; the whole output serves as the failure message.
        assertEquals(2, out.split("\\[chat] \\[DragNDropedET] Finished checking mods successfully", -1).length - 1, out);
        assertPrinted(out, "[feedback] [DragNDropedET] Automatic Checking: Disabled", "[feedback] [DragNDropedET] Modded Enchantments: Disabled",
                "[feedback] [DragNDropedET] Mod: Disabled", "[tab] disabled");
        // Reads the saved file to check persistence, not just feedback. toggle disabled, xp take
        // 2, limit 40, no_xp, the three flags of god_mode, check disabled and allow mods disabled
        // each leave one of these eight values.
        JsonObject saved = JsonParser.parseString(Files.readString(game.resolve("config/dragndropedet.json"))).getAsJsonObject();
        assertEquals("{false,2.0,40,true,true,true,false,false}", "{" + saved.get("enabled") + "," + saved.get("xpTake") + "," + saved.get("enchantLimit")
                + "," + saved.get("noXp") + "," + saved.get("opCompatibility") + "," + saved.get("noCap") + "," + saved.get("autoCheck") + "," + saved.get("allowMods") + "}");
    }

    @Test
    void joiningScansAModFolderAndItsEnchantmentThenApplies() throws Exception {
        // The mod is a folder under mods, with fabric.mod.json at its top and the enchantment
        // under data/<id>/enchantment; with the default configuration, it is scanned on joining.
        GameRun.writeFile(game.resolve("mods/frostmod/fabric.mod.json"), "{\"id\": \"frostmod\", \"name\": \"Frost Mod\", \"version\": \"2.0\"}");
        GameRun.writeFile(game.resolve("mods/frostmod/data/frostmod/enchantment/frost_edge.json"),
                "{\"description\": \"Frost Edge\", \"max_level\": 3, \"supported_items\": [\"minecraft:diamond_sword\"], \"exclusive_set\": []}");
        String out = run(game, "slot 0 minecraft:enchanted_book 1 frostmod:frost_edge 2", "slot 1 minecraft:diamond_sword", "xp 5", "drag 0 1", "show");
        assertPrinted(out, "[chat] • Frost Mod", "[chat]   Enchantments: 1", "[chat]   Status: Supported");
        assertPrinted(out, "[show] slot 1: minecraft:diamond_sword x1 has frostmod:frost_edge 2");
    }

    @Test
    void aSettingIsKeptAcrossTwoStarts() throws Exception {
        // The first run only stores the setting; the second run, on the same folder, must report
        // it without setting it again.
        run(game, "/dragndropedet xp give 1");
        assertPrinted(run(game, "/dragndropedet xp give"), "[feedback] [DragNDropedET] Removing XP multiplier: 1");
    }
}
