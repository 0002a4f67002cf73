// Stand-in for Brigadier: a command line that does not parse, or a failed command.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        // No stack trace, unlike Brigadier's default.
        super(message, null, false, false);
    }
}
