// Stand-in for Brigadier's literal builder (host library); not the real class.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.CommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public CommandNode<S> build() {
        return build(new CommandNode<>(literal, null));
    }
}
