// Stand-in for Brigadier's command tree node (host library); not the real class.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

/** A literal when type is null, else an argument; children that share a name are merged. */
public final class CommandNode<S> {
    public final String name;
    public final ArgumentType<?> type;
    public Predicate<S> requirement = source -> true;
    public Command<S> command;
    public SuggestionProvider<S> suggestions;
    public final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public void addChild(CommandNode<S> child) {
        CommandNode<S> existing = children.putIfAbsent(child.name, child);
        if (existing == null) {
            return;
        }
        if (child.command != null) {
            existing.command = child.command;
        }
        child.children.values().forEach(existing::addChild);
    }
}
