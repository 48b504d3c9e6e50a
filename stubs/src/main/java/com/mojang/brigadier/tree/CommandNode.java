// Stand-in for Brigadier's command tree: a literal or an argument, its command and its children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;

public final class CommandNode<S> {
    private final String name;
    /** Null for a literal. */
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final SuggestionProvider<S> suggestions;
    private final List<CommandNode<S>> children;

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, SuggestionProvider<S> suggestions,
                       List<CommandNode<S>> children) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.suggestions = suggestions;
        this.children = new ArrayList<>(children);
    }

    public Command<S> getCommand() {
        return command;
    }

    public List<CommandNode<S>> getChildren() {
        return children;
    }

    /** Reads this node's token and records an argument's value in the context. */
    public void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (type == null) {
            if (!reader.readWord().equals(name)) {
                reader.setCursor(start);
                throw new CommandSyntaxException("Unknown or incomplete command");
            }
            return;
        }
        context.putArgument(name, type.parse(reader));
    }

    public void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException {
        if (type == null) {
            // Brigadier lowercases the literal too; here a capital in the literal never matches
            // typed text, since only the typed text is lowercased.
            if (name.startsWith(builder.getRemainingLowerCase())) {
                builder.suggest(name);
            }
        } else if (suggestions != null) {
            // The returned future is ignored and a missing provider gives nothing; Brigadier uses
            // the future and falls back to the type's suggestions.
            suggestions.getSuggestions(context, builder);
        }
    }
}
