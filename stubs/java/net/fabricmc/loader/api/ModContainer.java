// Stand-in for Fabric Loader's mod container (host); not the real class.
package net.fabricmc.loader.api;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import com.google.gson.JsonObject;

/** A mod read from its fabric.mod.json, with the folders that hold its files. */
public final class ModContainer {
    private final JsonObject json;
    private final List<Path> roots;

    public ModContainer(JsonObject json, List<Path> roots) {
        this.json = json;
        this.roots = roots;
    }

    public JsonObject json() {
        return json;
    }

    public Metadata getMetadata() {
        return new Metadata();
    }

    public List<Path> getRootPaths() {
        return roots;
    }

    public Optional<Path> findPath(String file) {
        return roots.stream().map(root -> root.resolve(file)).filter(Files::exists).findFirst();
    }

    public final class Metadata {
        public String getId() {
            return json.get("id").getAsString();
        }

        public String getName() {
            return json.has("name") ? json.get("name").getAsString() : getId();
        }

        public String getVersion() {
            return json.get("version").getAsString();
        }
    }
}
