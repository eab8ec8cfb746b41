// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.LevelEntityGetter;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    /**
     * The spawn is fixed here; the game reads it from the world's data.
     */
    private final BlockPos sharedSpawnPos = new BlockPos(0, 64, 0);
    /** Particles sent to clients. */
    public final List<SentParticles> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }
    public BlockPos getSharedSpawnPos() { return sharedSpawnPos; }
    public HolderLookup.Provider registryAccess() { return new HolderLookup.Provider() { }; }

    public LevelEntityGetter<Entity> getEntities() {
        List<Entity> all = new ArrayList<>(entities);
        return () -> all;
    }

    @Override
    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList();
    }

    /**
     * This records the call and returns count; the game returns how many players it was sent to.
     */
    public int sendParticles(SimpleParticleType type, double x, double y, double z, int count,
                             double xDist, double yDist, double zDist, double speed) {
        particles.add(new SentParticles(type, x, y, z, count));
        return count;
    }

    public record SentParticles(SimpleParticleType type, double x, double y, double z, int count) {
    }

    public void tick() {
        gameTime++;
    }
}
