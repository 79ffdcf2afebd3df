// Stand-in for Fabric Loader's client entrypoint (host); not the real class.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
