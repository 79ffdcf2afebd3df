// Stand-in for Minecraft's command source helpers (host); not the real class.
package net.minecraft;

import java.util.Locale;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface class_2172 {
    /** Suggests each candidate that starts with what was typed, ignoring case. */
    static Suggestions method_9265(Iterable<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String candidate : candidates) {
            // Prefix only; Minecraft also matches at word starts after an underscore.
            if (candidate.toLowerCase(Locale.ROOT).startsWith(typed)) {
                builder.suggest(candidate);
            }
        }
        return builder.build();
    }
}
