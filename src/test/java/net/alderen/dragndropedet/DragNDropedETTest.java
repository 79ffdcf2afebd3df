/*
 * Sends drag-and-drop requests straight to the mod's server receiver, without the console
 * launcher. player starts the loader and the mod on the per-test folder and builds a server from
 * the bundled game data. It then fills a container with the cursor stack and puts the target in
 * slot 1. Each test passes a DragEnchantPayload to the receiver found under its TYPE and reads the
 * results back through EnchantmentAccess.
 */
package net.alderen.dragndropedet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.alderen.dragndropedet.enchant.EnchantmentAccess;
import net.alderen.dragndropedet.network.DragEnchantPayload;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ServerLevel;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7924;
import net.minecraft.class_9304;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The drop-request receiver, on what no console line can make: a stale container, an enchanted book with applied enchantments. */
class DragNDropedETTest {
    @TempDir
    Path game;

    /**
     * Set by player and read by sharpness3, so sharpness3 only works once player has run.
     */
    private MinecraftServer server;

    private class_3222 player(class_1799 cursor, class_1799 target) throws Exception {
        FabricLoader.start(game);
        new DragNDropedET().onInitialize();
        server = new MinecraftServer(List.of(Path.of(FabricLoader.class.getResource("/minecraft").toURI())));
        class_3222 player = new class_3222("Player", new ServerLevel(server));
        // Both tests start from 10 here; the first one asserts that the value is unchanged
        // afterwards.
        player.field_7520 = 10;
        player.field_7512 = new class_1703(1, 9);
        player.field_7512.method_34254(cursor);
        player.field_7512.method_7611(1).method_7673(target);
        return player;
    }

    private class_9304 sharpness3() {
        class_9304.class_9305 levels = new class_9304.class_9305(class_9304.field_49385);
        // Looks sharpness up in the running server's registry; orElseThrow fails the test if the
        // game data has no such entry.
        levels.method_57547(server.method_30611().method_30530(class_7924.field_41265).get(class_2960.parse("sharpness")).orElseThrow(), 3);
        return levels.method_57549();
    }

    private static class_1799 stack(String item) {
        return new class_1799(class_1792.of(class_2960.parse(item)));
    }

    @Test
    void aDropRequestForAContainerNoLongerOpenIsIgnored() throws Exception {
        class_3222 player = player(class_1799.field_8037, stack("diamond_sword"));
        // The cursor is swapped for an enchanted book storing sharpness 3 after setup, so the
        // assertions below expect exactly that one stored entry to remain.
        player.field_7512.method_34254(EnchantmentAccess.asEnchantedBook(sharpness3()));

        // The payload's first value is 2, while the container was built with 1 as its first
        // argument.
        ServerPlayNetworking.receiver(DragEnchantPayload.TYPE).receive(new DragEnchantPayload(2, 1, false), new ServerPlayNetworking.Context(player));

        assertTrue(EnchantmentAccess.applied(player.field_7512.method_7611(1).method_7677()).method_57543());
        assertEquals(1, EnchantmentAccess.stored(player.field_7512.method_34255()).method_57534().size());
        assertEquals(10, player.field_7520);
    }

    @Test
    void extractingFromAnEnchantedBookWithAppliedEnchantmentsRemovesWhatItExtracts() throws Exception {
        class_3222 player = player(stack("book"), stack("enchanted_book"));
        class_1799 target = player.field_7512.method_7611(1).method_7677();
        // Sharpness is written as applied, not stored, on this enchanted book.
        EnchantmentAccess.setApplied(target, sharpness3());

        ServerPlayNetworking.receiver(DragEnchantPayload.TYPE).receive(new DragEnchantPayload(1, 1, false), new ServerPlayNetworking.Context(player));

        // After the extraction, the cursor book stores exactly one enchantment, taken from the
        // target's applied ones.
        assertEquals(1, EnchantmentAccess.stored(player.field_7512.method_34255()).method_57534().size());
        assertTrue(EnchantmentAccess.applied(player.field_7512.method_7611(1).method_7677()).method_57543());
    }
}
