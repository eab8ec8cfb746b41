/*
 * Registers the permission-level-2 "/role" command, with hunter, hider and clear subcommands that
 * take a player selector and a list subcommand that takes none. Roles are stored as the entity
 * tags "hunter" and "hider", which the trap and safe-zone blocks check. Setting one role removes
 * the other tag first. Each change messages the affected players, reports to the command source,
 * and then calls GameMechanicsHandler.updateScoreboard.
 */
package net.welvadex.hunterxhider.command;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.welvadex.hunterxhider.event.GameMechanicsHandler;

@EventBusSubscriber(modid = "hunterxhider")
public class RoleCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Each branch with a selector returns the number of matched players as its command result.
        event.getDispatcher().register(
            Commands.literal("role")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("hunter")
                    .then(Commands.argument("targets", EntityArgument.players())
                        .executes(ctx -> setRole(ctx, "hunter"))))
                .then(Commands.literal("hider")
                    .then(Commands.argument("targets", EntityArgument.players())
                        .executes(ctx -> setRole(ctx, "hider"))))
                .then(Commands.literal("clear")
                    .then(Commands.argument("targets", EntityArgument.players())
                        .executes(RoleCommand::clearRole)))
                .then(Commands.literal("list")
                    .executes(ctx -> listRoles(ctx.getSource())))
        );
    }

    /**
     * Returns how many players were changed.
     */
    private static int setRole(CommandContext<CommandSourceStack> ctx, String role) throws CommandSyntaxException {
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(ctx, "targets");
        // The opposite tag, which is removed before the new one is added.
        String other = role.equals("hunter") ? "hider" : "hunter";
        // Section-sign color codes: red for hunter, green for hider.
        String color = role.equals("hunter") ? "§c" : "§a";
        for (ServerPlayer p : targets) {
            // Removing first keeps the two role tags exclusive; removing an absent tag does
            // nothing.
            p.removeTag(other);
            p.addTag(role);
            // For example "You are now HUNTER." with the role in bold; the repeated color code
            // ends the bold before the period.
            p.sendSystemMessage(Component.literal(color + "You are now §l" + role.toUpperCase() + color + "."));
        }
        // true also relays the feedback to other operators and the server log.
        ctx.getSource().sendSuccess(() -> Component.literal(color + targets.size() + " players → " + role.toUpperCase()), true);
        // Called once after all tags are changed, not per player.
        GameMechanicsHandler.updateScoreboard(ctx.getSource().getServer());
        return targets.size();
    }

    /**
     * Strips both role tags from every target and returns the target count.
     */
    private static int clearRole(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(ctx, "targets");
        for (ServerPlayer p : targets) {
            p.removeTag("hunter");
            p.removeTag("hider");
            p.sendSystemMessage(Component.literal("§7Your role was removed."));
        }
        ctx.getSource().sendSuccess(() -> Component.literal(" §7Role removed for " + targets.size() + " players."), true);
        GameMechanicsHandler.updateScoreboard(ctx.getSource().getServer());
        return targets.size();
    }

    /**
     * Sorts each online player into exactly one bucket; a player with both tags is listed as a
     * hunter.
     */
    private static int listRoles(CommandSourceStack source) {
        StringBuilder hunters = new StringBuilder();
        StringBuilder hiders = new StringBuilder();
        StringBuilder none = new StringBuilder();
        for (ServerPlayer p : source.getServer().getPlayerList().getPlayers()) {
            String name = p.getName().getString();
            if (p.getTags().contains("hunter")) hunters.append(name).append(" ");
            else if (p.getTags().contains("hider")) hiders.append(name).append(" ");
            else none.append(name).append(" ");
        }
        // An empty bucket shows "-"; false keeps this feedback to the caller only.
        source.sendSuccess(() -> Component.literal(
            "§c§lHunter: §r" + (hunters.isEmpty() ? "§7-" : "§c" + hunters.toString().trim()) + "\n" +
            "§a§lHider: §r" + (hiders.isEmpty() ? "§7-" : "§a" + hiders.toString().trim()) + "\n" +
            "§7No role: " + (none.isEmpty() ? "-" : none.toString().trim())
        ), false);
        // Returns 1 regardless of how many players were listed.
        return 1;
    }
}
