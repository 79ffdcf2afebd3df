// Host launcher, game side (stand-in for Fabric Loader's entrypoints and an integrated Minecraft):
// starts the mod, the server and one player with a 9-slot menu and its screen, then reads console
// lines from standard input until it ends.
package host.game;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import com.google.gson.JsonElement;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.ServerLevel;
import net.minecraft.class_11909;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_2168;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_465;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_9304;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public final class Game {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final MinecraftServer server;
    private final class_2378<class_1887> enchantments;
    private final class_3222 player;
    private final class_465<class_1703> screen;
    private int playerPermissionLevel = 4;

    private Game(FabricLoader loader) throws Exception {
        for (Object entrypoint : entrypoints(loader, "main")) {
            ((ModInitializer) entrypoint).onInitialize();
        }
        for (Object entrypoint : entrypoints(loader, "client")) {
            ((ClientModInitializer) entrypoint).onInitializeClient();
        }
        List<Path> roots = new ArrayList<>();
        loader.getAllMods().forEach(mod -> roots.addAll(mod.getRootPaths()));
        server = new MinecraftServer(roots);
        enchantments = server.method_30611().method_30530(class_7924.field_41265);
        // Both the registry access and the environment passed here are null; Fabric API passes the
        // server's command build context and registration environment.
        CommandRegistrationCallback.EVENT.listeners().forEach(listener -> listener.register(dispatcher, null, null));
        ServerLifecycleEvents.SERVER_STARTED.listeners().forEach(listener -> listener.onServerStarted(server));
        player = new class_3222("Player", new ServerLevel(server));
        player.field_7512 = new class_1703(1, 9);
        ClientPlayNetworking.connect(player);
        ServerPlayConnectionEvents.JOIN.listeners().forEach(listener ->
                listener.onPlayReady(new ServerPlayConnectionEvents.Handler(player), null, server));
        screen = new class_465<>(player.field_7512, player);
        // The client argument is this Game rather than a Minecraft client, and the scaled size is
        // always 320 by 240 instead of the window's.
        ScreenEvents.AFTER_INIT.listeners().forEach(listener -> listener.afterInit(this, screen, 320, 240));
    }

    public static void run(Path gameDir) throws Exception {
        Game game = new Game(FabricLoader.start(gameDir));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            line = line.stripLeading();
            if (!line.isBlank() && !line.startsWith("#")) {
                try {
                    game.console(line);
                } catch (RuntimeException e) {
                    System.out.println("[host] cannot do '" + line + "': " + e);
                }
            }
        }
    }

    /**
     * Only plain class names are read; Fabric Loader also accepts entries written as objects with
     * an adapter and a value, and field or method references.
     */
    private static List<Object> entrypoints(FabricLoader loader, String kind) throws ReflectiveOperationException {
        List<Object> result = new ArrayList<>();
        for (ModContainer mod : loader.getAllMods()) {
            if (mod.json().has("entrypoints") && mod.json().getAsJsonObject("entrypoints").has(kind)) {
                for (JsonElement name : mod.json().getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
                    result.add(Class.forName(name.getAsString(), true, Game.class.getClassLoader()).getDeclaredConstructor().newInstance());
                }
            }
        }
        return result;
    }

    /** Only tab keeps the trailing spaces, which start a new word to complete. */
    private void console(String line) {
        String[] words = line.strip().split(" +");
        switch (words[0].startsWith("/") ? "/" : words[0]) {
            case "/" -> command(line.strip().substring(1), new class_2168(player, server, playerPermissionLevel));
            case "console" -> command(line.strip().substring("console ".length()).replaceFirst("^/", ""), new class_2168(null, server, 4));
            case "op" -> playerPermissionLevel = Integer.parseInt(words[1]);
            case "tab" -> tab(line.substring("tab ".length()).replaceFirst("^/", ""));
            case "slot" -> slot(words);
            case "xp" -> {
                player.field_7520 = Integer.parseInt(words[1]);
                player.field_7510 = 0.0F;
            }
            case "click" -> mouse(Integer.parseInt(words[1]), Integer.parseInt(words[1]), words.length > 2 && words[2].equals("ctrl"));
            case "drag" -> mouse(Integer.parseInt(words[1]), Integer.parseInt(words[2]), words.length > 3 && words[3].equals("ctrl"));
            case "show" -> show();
            default -> System.out.println("[host] unknown verb: " + words[0]);
        }
    }

    private void command(String command, class_2168 source) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    private void tab(String partial) {
        try {
            System.out.println("[tab] " + String.join(" ", dispatcher.suggest(partial, new class_2168(player, server, playerPermissionLevel))));
        } catch (CommandSyntaxException e) {
            System.out.println("[tab] " + e.getMessage());
        }
    }

    /** slot <n> <item id> [count] [<enchantment id> <level>]... */
    private void slot(String[] words) {
        class_1792 item = class_1792.of(class_2960.parse(words[2]));
        int next = 3;
        int count = 1;
        if (words.length > next && words[next].matches("\\d+")) {
            count = Integer.parseInt(words[next++]);
        }
        class_1799 stack = new class_1799(item, count);
        class_9304.class_9305 levels = new class_9304.class_9305(class_9304.field_49385);
        for (; next + 1 < words.length; next += 2) {
            class_2960 id = class_2960.parse(words[next]);
            levels.method_57547(enchantments.get(id).orElseThrow(() -> new IllegalArgumentException("unknown enchantment " + id)), Integer.parseInt(words[next + 1]));
        }
        stack.method_57379(item == class_1802.field_8598 ? class_9334.field_49643 : class_9334.field_49633, levels.method_57549());
        player.field_7512.method_7611(Integer.parseInt(words[1])).method_7673(stack);
    }

    /** Press on one slot and release on another (or the same), through the screen's mouse events. */
    private void mouse(int pressSlot, int releaseSlot, boolean control) {
        class_11909 press = new class_11909(16 + 18 * pressSlot, 26, 0, control);
        ScreenMouseEvents.beforeMouseClick(screen).listeners().forEach(listener -> listener.beforeMouseClick(screen, press));
        screen.mouseClicked(press);
        class_11909 release = new class_11909(16 + 18 * releaseSlot, 26, 0, control);
        // The first false ends the loop, but the screen's own mouse release is never called
        // afterwards, unlike Fabric API, which runs it when every listener allows it.
        for (ScreenMouseEvents.AllowMouseRelease listener : ScreenMouseEvents.allowMouseRelease(screen).listeners()) {
            if (!listener.allowMouseRelease(screen, release)) {
                break;
            }
        }
    }

    private void show() {
        for (class_1735 slot : player.field_7512.field_7761) {
            if (!slot.method_7677().method_7960()) {
                System.out.println("[show] slot " + slot.field_7874 + ": " + describe(slot.method_7677()));
            }
        }
        class_1799 cursor = player.field_7512.method_34255();
        System.out.println("[show] cursor: " + (cursor.method_7960() ? "empty" : describe(cursor)));
        System.out.println("[show] xp: level " + player.field_7520 + ", " + Math.round(player.field_7510 * player.method_7349()) + " points");
    }

    private static String describe(class_1799 stack) {
        StringJoiner text = new StringJoiner(" ");
        text.add(stack.getItem() + " x" + stack.method_7947());
        describe(text, "stores", stack.method_58695(class_9334.field_49643, class_9304.field_49385));
        describe(text, "has", stack.method_58695(class_9334.field_49633, class_9304.field_49385));
        return text.toString();
    }

    private static void describe(StringJoiner text, String label, class_9304 enchantments) {
        for (class_6880<class_1887> holder : enchantments.method_57534()) {
            text.add(label + " " + holder.method_40230().orElseThrow().method_29177() + " " + enchantments.method_57536(holder));
        }
    }
}
