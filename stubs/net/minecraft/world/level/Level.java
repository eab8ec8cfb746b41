// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Block states and block entities by position, entities, game time, and the sounds played. */
public abstract class Level implements BlockGetter {
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Set<Long> loadedChunks = new HashSet<>();
    private int minChunkX = Integer.MAX_VALUE, maxChunkX = Integer.MIN_VALUE;
    private int minChunkZ = Integer.MAX_VALUE, maxChunkZ = Integer.MIN_VALUE;
    protected final List<Entity> entities = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();
    protected long gameTime;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() { return clientSide; }
    public long getGameTime() { return gameTime; }
    public MinecraftServer getServer() { return null; }

    public abstract List<? extends Player> players();

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = states.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Sets a state; an entity block gets a new block entity when the block changes. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored here, so there are no neighbour updates, client syncs or place and
        // remove callbacks as Minecraft makes.
        BlockPos at = pos.immutable();
        int chunkX = at.getX() >> 4, chunkZ = at.getZ() >> 4;
        loadedChunks.add(((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL));
        minChunkX = Math.min(minChunkX, chunkX);
        maxChunkX = Math.max(maxChunkX, chunkX);
        minChunkZ = Math.min(minChunkZ, chunkZ);
        maxChunkZ = Math.max(maxChunkZ, chunkZ);
        BlockState old = getBlockState(at);
        if (state.isAir()) states.remove(at);
        else states.put(at, state);
        BlockEntity blockEntity = blockEntities.get(at);
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(at);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                blockEntity = entityBlock.newBlockEntity(at, state);
                if (blockEntity != null) {
                    blockEntity.setLevel(this);
                    blockEntities.put(at, blockEntity);
                }
            }
        } else if (blockEntity != null) {
            blockEntity.setBlockState(state);
        }
        // Always true here; Minecraft returns false when the position is outside the build height
        // or the state is unchanged.
        return true;
    }

    /** A chunk is loaded once anything was set in it. */
    public boolean isLoaded(BlockPos pos) {
        int chunkX = pos.getX() >> 4, chunkZ = pos.getZ() >> 4;
        if (chunkX < minChunkX || chunkX > maxChunkX || chunkZ < minChunkZ || chunkZ > maxChunkZ) return false;
        // The build height is fixed at -64 to 319 here; Minecraft takes it from the dimension.
        return pos.getY() >= -64 && pos.getY() < 320 && loadedChunks.contains(((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL));
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        // The drop flag is ignored, so no items drop, unlike Minecraft.
        if (getBlockState(pos).isAir()) return false;
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** Saves every block entity and loads it into a fresh one, as unloading and loading chunks does. */
    public void reloadBlockEntities(HolderLookup.Provider registries) {
        blockEntities.replaceAll((pos, old) -> {
            CompoundTag saved = old.saveWithoutMetadata(registries);
            BlockEntity loaded = ((EntityBlock) old.getBlockState().getBlock()).newBlockEntity(pos, old.getBlockState());
            loaded.setLevel(this);
            loaded.loadWithComponents(saved, registries);
            return loaded;
        });
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source,
                               float volume, float pitch, boolean distanceDelay) {
        sounds.add(sound);
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }
}
