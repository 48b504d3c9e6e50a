// Stand-in for Brigadier's CommandDispatcher: holds the registered commands, parses and runs a
// typed line, and completes a partial one.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null, List.of());

    /**
     * Brigadier merges a command into an existing child of the same name; here it becomes a second
     * child, which parseChild never reaches once the first has matched.
     */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.getChildren().add(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        do {
            node = parseChild(node, reader, context);
            if (reader.canRead()) {
                reader.skip();
            }
        } while (reader.canRead());
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(context);
    }

    /** Reads the next token as one of the node's children; the last child's error is thrown. */
    private CommandNode<S> parseChild(CommandNode<S> node, StringReader reader, CommandContext<S> context)
            throws CommandSyntaxException {
        CommandSyntaxException error = new CommandSyntaxException("Incorrect argument for command");
        int start = reader.getCursor();
        // Children are tried in registration order and the first that parses wins; Brigadier tries
        // a literal that matches the word before any argument.
        for (CommandNode<S> child : node.getChildren()) {
            try {
                child.parse(reader, context);
                if (!reader.canRead() || reader.peek() == ' ') {
                    return child;
                }
                error = new CommandSyntaxException("Expected whitespace to end one argument");
            } catch (CommandSyntaxException e) {
                error = e;
            }
            reader.setCursor(start);
        }
        throw error;
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source)
            throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        while (true) {
            int start = reader.getCursor();
            try {
                CommandNode<S> child = parseChild(node, reader, context);
                if (reader.canRead()) {
                    reader.skip();
                    node = child;
                    continue;
                }
            } catch (CommandSyntaxException e) {
                // The token is still being typed: complete it.
            }
            SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
            for (CommandNode<S> child : node.getChildren()) {
                child.listSuggestions(context, builder);
            }
            return builder.buildFuture();
        }
    }
}
