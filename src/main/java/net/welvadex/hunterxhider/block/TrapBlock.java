/*
 * A flat plate with an "active" flag. When inactive it draws its model and uses a 2-pixel plate as
 * its outline, collision and visual shape. When active it draws nothing and all three shapes are
 * empty. While active, the server-side entityInside hook gives players tagged "hunter" a 100-tick
 * glowing effect, and plays a click only when that effect was not already present.
 */
package net.welvadex.hunterxhider.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Trap-Block: liegt flach auf dem Boden (wie eine Drucksensor-Platte).
 * Aktiv  → rendert NICHTS sichtbar für Spieler (getRenderShape INVISIBLE),
 *          ist komplett kollisionsfrei (man wird nicht drübergeschoben),
 *          und lässt Hunter im Kontakt GLOWING werden.
 */
public class TrapBlock extends Block {

    /**
     * False by default, so a placed trap starts visible and harmless.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    // Flache Platte, 2 Pixel hoch
    private static final VoxelShape PLATE = Block.box(0, 0, 0, 16, 2, 16);

    public TrapBlock(BlockBehaviour.Properties props) {
        super(props);
        this.registerDefaultState(this.stateDefinition.any().setValue(ACTIVE, false));
    }

    /**
     * Registers ACTIVE so the constructor's default state can set it.
     */
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    // Aktiv → Block-Modell nicht rendern
    public RenderShape getRenderShape(BlockState state) {
        // INVISIBLE skips drawing the block model altogether while active.
        return state.getValue(ACTIVE) ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    // Aktiv → keine Form, sonst flache Platte
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // PLATE covers the full 16×16 pixel footprint and 2 of 16 pixels in height, one eighth of
        // a block; when active the outline is empty, so the trap can't be highlighted.
        return state.getValue(ACTIVE) ? Shapes.empty() : PLATE;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Same rule for collision: an active trap has no surface to step onto, so players walk
        // straight through the space.
        return state.getValue(ACTIVE) ? Shapes.empty() : PLATE;
    }

    @Override
    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The visual shape follows the same active/inactive rule as the other two shapes.
        return state.getValue(ACTIVE) ? Shapes.empty() : PLATE;
    }

    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Effects and sounds are applied only on the server; an inactive trap does nothing.
        if (level.isClientSide() || !state.getValue(ACTIVE)) return;
        if (entity instanceof Player player && player.getTags().contains("hunter")) {
            // The click plays only when glowing is absent, so an entity standing inside and
            // refreshed every tick does not hear it repeated; glowing from any other source also
            // silences it.
            if (!player.hasEffect(MobEffects.GLOWING)) {
                // A null player sends the sound to every nearby listener, at volume 0.6 and pitch
                // 1.4.
                level.playSound(null, pos, SoundEvents.TRIPWIRE_CLICK_ON, SoundSource.BLOCKS, 0.6f, 1.4f);
            }
            // 100 ticks, amplifier 0, not ambient, no particles, icon shown; re-adding it while
            // inside keeps the remaining time topped up to 100.
            player.addEffect(new MobEffectInstance(MobEffects.GLOWING, 100, 0, false, false, true));
        }
    }
}
