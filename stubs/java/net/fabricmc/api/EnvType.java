// Stand-in for Fabric Loader's environment type (host); not the real class.
package net.fabricmc.api;

public enum EnvType {
    /**
     * Only CLIENT; Fabric Loader's EnvType also has SERVER.
     */
    CLIENT
}
