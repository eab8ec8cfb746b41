package net.welvadex.hunterxhider.item;

import net.minecraft.world.item.Item;

/**
 * A key for one room. KeySpawnerBlock stamps its RoomId into the custom data and LockedDoorBlock
 * reads it; the item itself has no behaviour.
 */
public class RoomKeyItem extends Item {

    public RoomKeyItem(Item.Properties properties) {
        super(properties);
    }
}
