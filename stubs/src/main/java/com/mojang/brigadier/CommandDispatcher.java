// Stand-in for Brigadier: registers command trees and runs a command line through them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    /**
     * Returns nothing, where Brigadier's register returns the built LiteralCommandNode.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Parses the line (literals before arguments, first full match wins), then runs its command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        String[] error = {null};
        for (LiteralArgumentBuilder<S> root : roots) {
            Command<S> command = match(root, input, 0, source, args, error);
            if (command != null) return command.run(new CommandContext<>(source, args));
        }
        throw new CommandSyntaxException(error[0] != null ? error[0] : "Unknown or incomplete command: " + input);
    }

    private Command<S> match(ArgumentBuilder<S, ?> node, String input, int pos, S source, Map<String, Object> args, String[] error) {
        int end;
        String argName = null;
        if (node instanceof LiteralArgumentBuilder<?> literal) {
            end = pos + literal.getLiteral().length();
            if (!input.startsWith(literal.getLiteral(), pos) || (end < input.length() && input.charAt(end) != ' ')) return null;
        } else {
            RequiredArgumentBuilder<S, ?> argument = (RequiredArgumentBuilder<S, ?>) node;
            StringReader reader = new StringReader(input, pos);
            try {
                Object value = argument.getType().parse(reader);
                end = reader.getCursor();
                if (end == pos || (end < input.length() && input.charAt(end) != ' ')) return null;
                argName = argument.getName();
                args.put(argName, value);
            } catch (CommandSyntaxException e) {
                error[0] = e.getMessage();
                return null;
            }
        }
        if (end >= input.length()) {
            if (node.getCommand() != null) return node.getCommand();
        } else {
            // This still tries arguments after a matching literal's branch failed; Brigadier tries
            // arguments only when no literal child matches the next word.
            for (int pass = 0; pass < 2; pass++) {
                for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                    if ((child instanceof LiteralArgumentBuilder) != (pass == 0)) continue;
                    Command<S> command = match(child, input, end + 1, source, args, error);
                    if (command != null) return command;
                }
            }
        }
        if (argName != null) args.remove(argName);
        return null;
    }
}
