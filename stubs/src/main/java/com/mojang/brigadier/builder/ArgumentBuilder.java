// Stand-in for Brigadier: a node of the command tree, built in place.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    /**
     * Returns child builders, where Brigadier's getArguments returns built CommandNodes.
     */
    public List<ArgumentBuilder<S, ?>> getArguments() { return children; }
    public Command<S> getCommand() { return command; }
}
