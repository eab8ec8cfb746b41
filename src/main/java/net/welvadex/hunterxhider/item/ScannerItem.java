package net.welvadex.hunterxhider.item;

import net.minecraft.network.chat.Component;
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
 * The hunter's second item. Used by a hunter in a game, every hider within range glows for a
 * while and the hunter is told how many; then it cools down. It is never used up.
 */
public class ScannerItem extends Item {

    private static final double SCAN_RANGE = 30.0;   // blocks
    private static final int GLOW_TICKS = 100;       // 5s
    private static final int COOLDOWN_TICKS = 600;   // 30s

    public ScannerItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level.isClientSide()) return InteractionResultHolder.success(stack);
        if (!GameMechanicsHandler.gameRunning || !(player instanceof ServerPlayer hunter)
                || !hunter.getTags().contains("hunter")) return InteractionResultHolder.pass(stack);

        int found = 0;
        for (ServerPlayer p : hunter.serverLevel().players()) {
            if (p.getTags().contains("hider") && p.distanceToSqr(hunter) <= SCAN_RANGE * SCAN_RANGE) {
                p.addEffect(new MobEffectInstance(MobEffects.GLOWING, GLOW_TICKS, 0));
                found++;
            }
        }
        hunter.sendSystemMessage(Component.literal("§cScanner: §e" + found + " §chider(s) within " + (int) SCAN_RANGE + " blocks"));
        hunter.getCooldowns().addCooldown(this, COOLDOWN_TICKS);
        return InteractionResultHolder.consume(stack);
    }
}
