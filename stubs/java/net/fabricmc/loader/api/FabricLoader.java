// Stand-in for Fabric Loader (host); not the real class.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The mods are the built-in ones (java, minecraft with its data from the stand-ins, fabricloader,
 * fabric-api), this mod from the fabric.mod.json on the class path, and every folder in
 * <game dir>/mods that holds a fabric.mod.json.
 */
public final class FabricLoader {
    private static FabricLoader instance;
    private final Path gameDir;
    private final List<ModContainer> mods = new ArrayList<>();

    private FabricLoader(Path gameDir) throws IOException, URISyntaxException {
        this.gameDir = gameDir;
        mods.add(builtIn("java", "Java", String.valueOf(Runtime.version().feature()), List.of()));
        mods.add(builtIn("minecraft", "Minecraft", "1.21.11", List.of(Path.of(FabricLoader.class.getResource("/minecraft").toURI()))));
        mods.add(builtIn("fabricloader", "Fabric Loader", "stand-in", List.of()));
        mods.add(builtIn("fabric-api", "Fabric API", "stand-in", List.of()));
        Path own = Path.of(FabricLoader.class.getResource("/fabric.mod.json").toURI());
        mods.add(new ModContainer(read(own), List.of(own.getParent())));
        Path modsDir = gameDir.resolve("mods");
        if (Files.isDirectory(modsDir)) {
            try (Stream<Path> folders = Files.list(modsDir)) {
                for (Path folder : folders.sorted().toList()) {
                    if (Files.isRegularFile(folder.resolve("fabric.mod.json"))) {
                        // Only subfolders holding a fabric.mod.json become mods here, while Fabric
                        // Loader reads the mod jar files in this folder.
                        mods.add(new ModContainer(read(folder.resolve("fabric.mod.json")), List.of(folder)));
                    }
                }
            }
        }
    }

    public static FabricLoader start(Path gameDir) throws IOException, URISyntaxException {
        instance = new FabricLoader(gameDir);
        return instance;
    }

    public static FabricLoader getInstance() {
        // This gives null until start has run, whereas Fabric Loader's getInstance always returns
        // the loader.
        return instance;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public Collection<ModContainer> getAllMods() {
        return mods;
    }

    public Optional<ModContainer> getModContainer(String id) {
        return mods.stream().filter(mod -> mod.getMetadata().getId().equals(id)).findFirst();
    }

    private static ModContainer builtIn(String id, String name, String version, List<Path> roots) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("name", name);
        json.addProperty("version", version);
        return new ModContainer(json, roots);
    }

    private static JsonObject read(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
