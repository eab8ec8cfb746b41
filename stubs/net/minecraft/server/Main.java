// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * The dedicated server: loads the mod, joins the players named as arguments, ticks 20 times a
 * second, runs each line of standard input as a console command, prints what players and the
 * console receive, and stops at the end of its input.
 */
public class Main {
    public static void main(String[] args) throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer();
        server.echo = System.out::println;
        for (String name : args) server.getPlayerList().placeNewPlayer(name);
        AtomicBoolean running = new AtomicBoolean(true);
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String command = line;
                    if (!command.isBlank()) server.execute(() -> server.runCommand(command));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            server.execute(() -> running.set(false));
        });
        console.setDaemon(true);
        console.start();
        while (running.get()) {
            server.tickServer();
            Thread.sleep(50);
        }
        System.exit(0);
    }
}
