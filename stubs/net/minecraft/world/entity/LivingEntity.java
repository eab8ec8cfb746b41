// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Health, effects and item use are plain fields stepped by tickEffects and tickUsingItem; max
 * health is a fixed 20, not read from attributes as in Minecraft.
 */
public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health = 20f;
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    protected LivingEntity(Level level) {
        super(level);
    }

    public float getHealth() { return health; }
    public float getMaxHealth() { return 20f; }
    public void setHealth(float health) { this.health = Math.max(0f, Math.min(health, getMaxHealth())); }

    @Override
    public boolean isAlive() { return super.isAlive() && health > 0f; }

    public void heal(float amount) {
        LivingHealEvent event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (!event.isCanceled() && event.getAmount() > 0f) setHealth(health + event.getAmount());
    }

    /**
     * Replaces any effect of the same kind and always returns true, with no event, unlike
     * Minecraft, which merges with the current effect.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeEffect(MobEffect effect) { return effects.remove(effect) != null; }
    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }

    public boolean removeAllEffects() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    protected void tickEffects() {
        effects.values().removeIf(effect -> !effect.tick());
    }

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);

    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** Holding right-click: the item finishes after its use duration. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getUseDuration(this);
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    protected void tickUsingItem() {
        if (!isUsingItem() || --useItemRemaining > 0) return;
        ItemStack used = useItem;
        useItem = ItemStack.EMPTY;
        setItemInHand(usedHand, used.finishUsingItem(level, this));
    }

    /** Damage as the game deals it: incoming, then the damage container, then death at 0. */
    public boolean hurt(DamageSource source, float amount) {
        // No armour, absorption or invulnerability time lowers or blocks the damage, unlike
        // Minecraft.
        if (level.isClientSide() || !isAlive()) return false;
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) return false;
        DamageContainer container = new DamageContainer(source, incoming.getAmount());
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container));
        setHealth(health - container.getNewDamage());
        if (health <= 0f && !NeoForge.EVENT_BUS.post(new LivingDeathEvent(this)).isCanceled()) die(source);
        return true;
    }

    protected void die(DamageSource source) {
    }
}
