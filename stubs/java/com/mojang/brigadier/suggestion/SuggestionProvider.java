// Stand-in for Brigadier's suggestion provider (host library); not the real class.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

@FunctionalInterface
public interface SuggestionProvider<S> {
    /**
     * Returns Suggestions directly; Brigadier's returns CompletableFuture<Suggestions>.
     */
    Suggestions getSuggestions(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException;
}
