// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity directEntity;

    /** directEntity is null for damage from the world. */
    public DamageSource(Entity directEntity) {
        this.directEntity = directEntity;
    }

    public Entity getDirectEntity() { return directEntity; }
    public Entity getEntity() { return directEntity; }
}
