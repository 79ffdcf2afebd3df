// Stand-in for Brigadier's argument node builder (host library); not the real class.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.CommandNode;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;
    private SuggestionProvider<S> suggestions;

    /**
     * Public here; Brigadier's own constructor is private, and callers use the static
     * argument(name, type) factory.
     */
    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) {
        this.suggestions = provider;
        return this;
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }

    @Override
    public CommandNode<S> build() {
        CommandNode<S> node = build(new CommandNode<>(name, type));
        node.suggestions = suggestions;
        return node;
    }
}
