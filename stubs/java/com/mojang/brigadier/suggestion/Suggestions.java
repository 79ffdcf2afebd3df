// Stand-in for Brigadier's suggestions (host library); not the real class.
package com.mojang.brigadier.suggestion;

import java.util.List;

/**
 * Brigadier's getList() holds Suggestion objects, not strings.
 */
public record Suggestions(List<String> getList) {
}
