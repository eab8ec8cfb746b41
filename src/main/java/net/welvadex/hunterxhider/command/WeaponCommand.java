/*
 * Registers the permission-level-2 "/weapon <hits>" command. It stores an integer from 1 to 5 in
 * the static GameMechanicsHandler.hitsToKill and announces the new value to every online player.
 */
package net.welvadex.hunterxhider.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.welvadex.hunterxhider.event.GameMechanicsHandler;

@EventBusSubscriber(modid = "hunterxhider")
public class WeaponCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
            Commands.literal("weapon")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("hits", IntegerArgumentType.integer(1, 5))
                    .executes(ctx -> {
                        // Brigadier rejects anything outside 1–5 before this lambda runs.
                        int hits = IntegerArgumentType.getInteger(ctx, "hits");
                        // A single static value shared by the whole server; nothing here saves it.
                        GameMechanicsHandler.hitsToKill = hits;
                        // Only the two extremes get a note: 1 is an instant kill, 5 is very weak.
                        String suffix = hits == 1 ? " §7(Instant kill)" : hits == 5 ? " §7(Very weak)" : "";
                        ctx.getSource().getServer().getPlayerList().getPlayers().forEach(p ->
                            p.sendSystemMessage(Component.literal("§6Hunter weapon: §e" + hits + " hits§6 to kill" + suffix))
                        );
                        // Returns 1 as the success count.
                        return 1;
                    }))
        );
    }
}
