// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/**
 * Position, tags and flags are plain fields, with no movement, physics or syncing; onGround is
 * worked out from the block below rather than kept from movement as in Minecraft.
 */
public abstract class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();
    private final CompoundTag persistentData = new CompoundTag();
    protected Level level;
    private double x, y, z;
    protected float yRot, xRot;
    private boolean removed, invulnerable, invisible, shiftKeyDown, sprinting;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() { return level; }
    public MinecraftServer getServer() { return level.getServer(); }
    public UUID getUUID() { return uuid; }
    /**
     * Names the entity by its Java class name, unlike Minecraft, which uses the entity type's
     * name.
     */
    public Component getName() { return Component.literal(getClass().getSimpleName()); }
    /** Only a server player shows it; any other entity ignores it. */
    public void sendSystemMessage(Component message) {}

    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.add(tag); }
    public boolean removeTag(String tag) { return tags.remove(tag); }
    /** NeoForge's per-entity data that nothing but mods reads. */
    public CompoundTag getPersistentData() { return persistentData; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    /** The block stood on: the one at the feet if they rest on its top (a plate), else the one below. */
    public BlockPos getOnPos() {
        BlockPos feet = blockPosition();
        double top = level.getBlockState(feet).getCollisionShape(level, feet, CollisionContext.of(this)).maxY();
        return top > 0 && Math.abs(feet.getY() + top - y) < 1e-5 ? feet : BlockPos.containing(x, y - 0.2, z);
    }

    public void teleportTo(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distanceToSqr(Entity other) { return position().distanceToSqr(other.position()); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    /** Standing on something: the block stood on collides for this entity. */
    public boolean onGround() {
        BlockPos on = getOnPos();
        return !level.getBlockState(on).getCollisionShape(level, on, CollisionContext.of(this)).isEmpty();
    }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean isSpectator() { return false; }

    public boolean isRemoved() { return removed; }
    public boolean isAlive() { return !removed; }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    /** A player right-clicks this entity. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }
}
