// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.sounds;

/**
 * Each sound here is a bare name record, not a registered sound event as in Minecraft.
 */
public class SoundEvents {
    public static final SoundEvent ARMOR_EQUIP_LEATHER = new SoundEvent("item.armor.equip_leather");
    public static final SoundEvent IRON_DOOR_OPEN = new SoundEvent("block.iron_door.open");
    public static final SoundEvent IRON_DOOR_CLOSE = new SoundEvent("block.iron_door.close");
    public static final SoundEvent ITEM_BREAK = new SoundEvent("entity.item.break");
    public static final SoundEvent TRIPWIRE_CLICK_ON = new SoundEvent("block.tripwire.click_on");
    public static final SoundEvent WARDEN_HEARTBEAT = new SoundEvent("entity.warden.heartbeat");
}
