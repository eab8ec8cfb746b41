// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.world.effect;

/**
 * Effects here are bare name records; Minecraft's are registered holders.
 */
public class MobEffects {
    public static final MobEffect MOVEMENT_SPEED = new MobEffect("speed");
    public static final MobEffect MOVEMENT_SLOWDOWN = new MobEffect("slowness");
    public static final MobEffect DIG_SLOWDOWN = new MobEffect("mining_fatigue");
    public static final MobEffect WEAKNESS = new MobEffect("weakness");
    public static final MobEffect BLINDNESS = new MobEffect("blindness");
    public static final MobEffect GLOWING = new MobEffect("glowing");
}
