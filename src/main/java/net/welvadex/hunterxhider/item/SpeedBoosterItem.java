/*
 * On the server, gives the user Speed II for 200 ticks, fills the stamina bar through
 * GameMechanicsHandler and takes one item from the stack. On the client, it changes nothing and
 * only reports success.
 */
package net.welvadex.hunterxhider.item;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.welvadex.hunterxhider.event.GameMechanicsHandler;

/**
 * Gives a short Speed effect and a full stamina bar; one is used up.
 */
public class SpeedBoosterItem extends Item {

    private static final int SPEED_TICKS = 200;      // 10s
    private static final int SPEED_AMPLIFIER = 1;    // Speed II

    public SpeedBoosterItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The ServerPlayer pattern supplies the type that refillStaminaTo needs. Client calls skip
        // the block, so the stack is shrunk only once.
        if (!level.isClientSide() && player instanceof ServerPlayer sp) {
            sp.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, SPEED_TICKS, SPEED_AMPLIFIER));
            // 1f is a full bar. The stamina value itself is kept by GameMechanicsHandler, not by
            // this item.
            GameMechanicsHandler.refillStaminaTo(sp, 1f);
            stack.shrink(1);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
