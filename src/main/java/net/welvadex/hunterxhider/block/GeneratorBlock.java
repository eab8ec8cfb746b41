/*
 * A generator that stores a fuel level from 0 to 3 in its block state. Using a FUEL item in the
 * main hand adds one unit on the server, consumes one item and reports progress to that player.
 * When this generator reaches full, GameStartCommand.checkAllGeneratorsFull decides whether every
 * player is told that all generators are full or only that this one is. Other items and the off
 * hand fall through to default interaction.
 */
package net.welvadex.hunterxhider.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.welvadex.hunterxhider.command.GameStartCommand;
import net.welvadex.hunterxhider.init.ModItems;

public class GeneratorBlock extends Block {

    /**
     * Upper bound of FUEL_LEVEL; changing it changes the state range and every progress message.
     */
    public static final int MAX_FUEL = 3;
    /**
     * A block state property, so each generator position keeps its own level and it is saved with
     * the world.
     */
    public static final IntegerProperty FUEL_LEVEL = IntegerProperty.create("fuel_level", 0, MAX_FUEL);

    public GeneratorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Newly placed generators start empty.
        registerDefaultState(stateDefinition.any().setValue(FUEL_LEVEL, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FUEL_LEVEL);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                              BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (hand != InteractionHand.MAIN_HAND) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // Non-fuel items pass, so the default block interaction still runs for them.
        if (!stack.is(ModItems.FUEL.get())) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

        int current = state.getValue(FUEL_LEVEL);

        if (!level.isClientSide()) {
            if (current >= MAX_FUEL) {
                player.sendSystemMessage(Component.literal("§cThis generator is already full! §e(" + MAX_FUEL + "/" + MAX_FUEL + ")"));
                // A full generator keeps the fuel stack but still reports success, so the click is
                // consumed.
                return ItemInteractionResult.sidedSuccess(level.isClientSide());
            }
            int newLevel = current + 1;
            // Flag 3 notifies neighbours and sends the change to clients, which makes the new
            // level visible.
            level.setBlock(pos, state.setValue(FUEL_LEVEL, newLevel), 3);
            // Example: a stack of 5 fuel used on a level-1 generator leaves 4 fuel and level 2.
            stack.shrink(1);

            player.sendSystemMessage(Component.literal("§aGenerator filled: §e" + newLevel + "/" + MAX_FUEL));

            // Only the fill that reaches MAX_FUEL broadcasts; going from 2 to 3 announces, going
            // from 1 to 2 does not.
            if (newLevel == MAX_FUEL && level instanceof ServerLevel serverLevel) {
                boolean allFull = GameStartCommand.checkAllGeneratorsFull(serverLevel, pos);
                String msg = allFull
                        ? "§a§lALL generators are full! (" + MAX_FUEL + "/" + MAX_FUEL + ")"
                        : "§aA generator is full §e(" + MAX_FUEL + "/" + MAX_FUEL + ")§a!";
                serverLevel.getServer().getPlayerList().getPlayers().forEach(p ->
                        p.sendSystemMessage(Component.literal(msg)));
            }
        }
        // Both sides report success; the client changes nothing itself and shows the new level
        // once the server's block update arrives.
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }
}
