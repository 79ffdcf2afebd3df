// Stand-in for Fabric Loader's main entrypoint (host); not the real class.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
