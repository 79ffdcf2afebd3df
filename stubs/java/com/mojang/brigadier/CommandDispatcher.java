// Stand-in for Brigadier's command dispatcher (host library); not the real class.
package com.mojang.brigadier;

import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

/** Parses a line word by word; a node whose requirement fails does not exist for the source. */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    public void register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        for (String word : input.split(" ", -1)) {
            node = next(node, word, context);
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.run(context);
    }

    /** Completions for the last, possibly empty, word of a partial line. */
    public List<String> suggest(String input, S source) throws CommandSyntaxException {
        String[] words = input.split(" ", -1);
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        for (int i = 0; i < words.length - 1; i++) {
            node = next(node, words[i], context);
        }
        String typed = words[words.length - 1];
        TreeSet<String> result = new TreeSet<>();
        for (CommandNode<S> child : node.children.values()) {
            if (!child.requirement.test(source)) {
                continue;
            }
            if (child.type == null && child.name.toLowerCase(Locale.ROOT).startsWith(typed.toLowerCase(Locale.ROOT))) {
                result.add(child.name);
            } else if (child.type != null && child.suggestions != null) {
                result.addAll(child.suggestions.getSuggestions(context, new SuggestionsBuilder(typed)).getList());
            }
        }
        return List.copyOf(result);
    }

    /** A literal equal to the word wins over arguments; the first argument that parses is taken. */
    private CommandNode<S> next(CommandNode<S> node, String word, CommandContext<S> context) throws CommandSyntaxException {
        CommandNode<S> literal = node.children.get(word);
        // In Brigadier, a literal child named like the word is the only node tried, and parsing
        // stops if the source may not use it; this stub then goes on to try the argument children.
        if (literal != null && literal.type == null && literal.requirement.test(context.getSource())) {
            return literal;
        }
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : node.children.values()) {
            if (child.type == null || !child.requirement.test(context.getSource())) {
                continue;
            }
            try {
                context.put(child.name, child.type.parse(word));
                return child;
            } catch (CommandSyntaxException e) {
                failure = e;
            }
        }
        throw failure != null ? failure : new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
    }
}
