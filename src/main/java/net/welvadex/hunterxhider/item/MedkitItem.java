package net.welvadex.hunterxhider.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Held for useTicks, then restores healShare of max health (capped at max health) and is used up.
 */
public class MedkitItem extends Item {

    private final float healShare;
    private final int useTicks;

    public MedkitItem(Item.Properties properties, float healShare, int useTicks) {
        super(properties);
        this.healShare = healShare;
        this.useTicks = useTicks;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Healing waits for finishUsingItem, after the right-click was held for useTicks.
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return useTicks;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.isClientSide()) {
            // GameMechanicsHandler cancels every heal during a game, so the health is set directly:
            // the medkit is the one way to heal in a game.
            entity.setHealth(Math.min(entity.getMaxHealth(), entity.getHealth() + entity.getMaxHealth() * healShare));
            stack.shrink(1);
        }
        return stack;
    }
}
