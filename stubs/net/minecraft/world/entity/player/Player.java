// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

/**
 * A named player whose inventory backs every equipment slot and whose tickPlayer steps effects,
 * item use and cooldowns in turn.
 */
public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private GameType gameType = GameType.SURVIVAL;
    /** The open menu, if any. */
    public AbstractContainerMenu containerMenu;
    public float experienceProgress;
    public int totalExperience;
    public int experienceLevel;

    public Player(Level level, String name) {
        super(level);
        this.name = name;
    }

    @Override
    public Component getName() { return Component.literal(name); }
    public String getScoreboardName() { return name; }
    public Inventory getInventory() { return inventory; }
    public FoodData getFoodData() { return foodData; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public boolean isCreative() { return gameType == GameType.CREATIVE; }
    public boolean setGameMode(GameType gameType) {
        this.gameType = gameType;
        return true;
    }

    @Override
    public boolean isSpectator() { return gameType == GameType.SPECTATOR; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getItem(inventory.slotFor(slot)); }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.setItem(inventory.slotFor(slot), stack); }

    public OptionalInt openMenu(MenuProvider provider) {
        // Container id is always 1 here, unlike Minecraft's server player, which counts ids up per
        // menu.
        containerMenu = provider.createMenu(1, inventory, this);
        return OptionalInt.of(containerMenu.containerId);
    }

    /** Throws an item into the world. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        ItemEntity entity = new ItemEntity(level, getX(), getY() + 1.3, getZ(), stack);
        level.addFreshEntity(entity);
        return entity;
    }

    /** The inventory falls out unless the drops are cancelled. */
    @Override
    protected void die(DamageSource source) {
        // Drops every slot with no keepInventory check, unlike Minecraft.
        List<ItemEntity> drops = new ArrayList<>();
        for (int i = 0; i < inventory.getContainerSize(); i++)
            if (!inventory.getItem(i).isEmpty()) drops.add(new ItemEntity(level, getX(), getY(), getZ(), inventory.getItem(i)));
        if (NeoForge.EVENT_BUS.post(new LivingDropsEvent(this)).isCanceled()) return;
        drops.forEach(level::addFreshEntity);
        inventory.clearContent();
    }

    protected void tickPlayer() {
        tickEffects();
        tickUsingItem();
        cooldowns.tick();
    }
}
