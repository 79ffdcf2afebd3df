// Stand-in for Minecraft's integrated server (host); not the real class.
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonParser;
import net.minecraft.class_1887;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/** Builds the enchantment registry from data/<namespace>/enchantment/<name>.json in every root. */
public class MinecraftServer {
    private final class_2378<class_1887> enchantments = new class_2378<>();

    public MinecraftServer(List<Path> roots) throws IOException {
        for (Path root : roots) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) {
                continue;
            }
            List<Path> files;
            try (Stream<Path> walk = Files.walk(data, 3)) {
                files = walk.filter(file -> file.toString().endsWith(".json")
                        && data.relativize(file).getNameCount() == 3
                        && "enchantment".equals(data.relativize(file).getName(1).toString())).sorted().toList();
            }
            for (Path file : files) {
                String name = file.getFileName().toString();
                String namespace = data.relativize(file).getName(0).toString();
                try (Reader reader = Files.newBufferedReader(file)) {
                    enchantments.register(class_2960.method_60655(namespace, name.substring(0, name.length() - 5)),
                            new class_1887(JsonParser.parseReader(reader).getAsJsonObject()));
                }
            }
        }
    }

    public RegistryAccess method_30611() {
        return new RegistryAccess();
    }

    public final class RegistryAccess {
        @SuppressWarnings("unchecked")
        public <T> class_2378<T> method_30530(class_5321<class_2378<T>> key) {
            // Only the enchantment registry exists here and any other key throws, while the real
            // server's registry access holds all registries.
            if (!key.equals(class_7924.field_41265)) {
                throw new IllegalStateException("Missing registry: " + key.method_29177());
            }
            return (class_2378<T>) (Object) enchantments;
        }
    }
}
