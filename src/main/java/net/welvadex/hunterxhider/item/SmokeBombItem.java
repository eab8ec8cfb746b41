/*
 * On the server, sends a smoke cloud around the user, blinds nearby players tagged "hunter" and
 * takes one item from the stack. On the client, it only reports success, so the hand swings.
 */
package net.welvadex.hunterxhider.item;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Puts a cloud of smoke where the user stands and blinds every hunter near it; one is used up.
 */
public class SmokeBombItem extends Item {

    private static final double BLIND_RANGE = 6.0;   // blocks
    private static final int BLIND_TICKS = 100;      // 5s
    private static final int SMOKE_PARTICLES = 120;

    public SmokeBombItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level instanceof ServerLevel serverLevel) {
            // Sends 120 particles, spread 1.5 blocks sideways and 1 block up and down, around a
            // point one block above the user's feet. Sending them from the server lets nearby
            // clients see them.
            serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE, player.getX(), player.getY() + 1, player.getZ(),
                    SMOKE_PARTICLES, 1.5, 1.0, 1.5, 0.01);
            for (ServerPlayer p : serverLevel.players()) {
                // Compares squared distances to avoid a square root against 36. A hunter 5.9
                // blocks away (34.81) is blinded; one 6.1 blocks away (37.21) is not. The user
                // counts too if tagged hunter.
                if (p.getTags().contains("hunter") && p.distanceToSqr(player) <= BLIND_RANGE * BLIND_RANGE)
                    p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, BLIND_TICKS, 0));
            }
            stack.shrink(1);
        }
        // sidedSuccess gives SUCCESS on the client and CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
