// Stand-in for Brigadier's suggestions builder (host library); not the real class.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> suggestions = new ArrayList<>();

    public SuggestionsBuilder(String remaining) {
        this.remaining = remaining;
    }

    /** What has been typed of the word being completed. */
    public String getRemaining() {
        return remaining;
    }

    public SuggestionsBuilder suggest(String text) {
        suggestions.add(text);
        return this;
    }

    public Suggestions build() {
        // Keeps order and duplicates; Brigadier dedupes and sorts them.
        return new Suggestions(List.copyOf(suggestions));
    }
}
