// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

/** Who a shape is asked for. */
public interface CollisionContext {
    static CollisionContext empty() {
        return new EntityCollisionContext(null);
    }

    static CollisionContext of(Entity entity) {
        return new EntityCollisionContext(entity);
    }
}
