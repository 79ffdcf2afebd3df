// Stand-in for Minecraft's block position (host); not the real class.
package net.minecraft;

public record BlockPos(int x, int y, int z) {
}
