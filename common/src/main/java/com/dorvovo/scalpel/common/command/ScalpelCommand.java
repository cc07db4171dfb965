/*
 * Registers the operator-only /scalpel command on a Brigadier dispatcher. Running it writes the
 * report file and sends one line with the version, the short rules hash, the counts and the mode.
 */
package com.dorvovo.scalpel.common.command;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.core.ScalpelCore;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * {@code /scalpel}, for operators: writes the report now and says what it holds.
 */
public final class ScalpelCommand {

    private ScalpelCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("scalpel")
                .requires(source -> source.hasPermission(2))
                .executes(context -> {
                    ScalpelCore core = Scalpel.core();
                    Path report = core.writeReport();
                    // The mode is applied when the core applies, else no rules when the rule list
                    // is empty, else dry run, where changes are only reported.
                    String mode = core.applies() ? "applied" : core.rules().isEmpty() ? "no rules" : "dry run";
                    context.getSource().sendSuccess(() -> Component.literal("Scalpel " + core.modVersion()
                            + ", rules " + core.hash().shortForm() + ": " + core.rules().size() + " rules, "
                            + mode + ", " + core.changeCount() + " changes, " + core.warnings().size()
                            + " warnings. Report: " + report), false);
                    // Brigadier takes the returned int as the command's result; 1 marks one
                    // success.
                    return 1;
                }));
    }
}
