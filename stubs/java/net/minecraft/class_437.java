// Stand-in for Minecraft's screen (host); not the real class.
package net.minecraft;

public class class_437 {
}
