// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int rotation;

    /**
     * The direction is ignored, so the frame keeps no facing, unlike Minecraft's.
     */
    public ItemFrame(Level level, BlockPos pos, Direction direction) {
        super(level);
        teleportTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack, boolean updateNeighbours) { item = stack; }
    public int getRotation() { return rotation; }

    /** Right-click: an empty frame takes the held item, a full one turns it. */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        if (item.isEmpty()) {
            if (held.isEmpty()) return InteractionResult.PASS;
            item = held.copy();
            item.setCount(1);
            // Takes one even in creative, unlike Minecraft.
            held.shrink(1);
        } else {
            rotation = (rotation + 1) % 8;
        }
        return InteractionResult.SUCCESS;
    }
}
