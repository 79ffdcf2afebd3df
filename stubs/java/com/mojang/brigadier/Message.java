// Stand-in for Brigadier's message (host library); not the real class.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
