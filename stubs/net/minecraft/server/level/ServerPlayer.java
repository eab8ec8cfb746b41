// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** A connected player, with the actions the client sends (right-click, left-click, attack, commands). */
public class ServerPlayer extends Player {
    private static final float FIST_DAMAGE = 1f;
    private final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    /** Chat lines received, and action-bar lines. */
    public final List<Component> messages = new ArrayList<>();
    public final List<Component> actionBar = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }
    public ServerLevel serverLevel() { return (ServerLevel) level; }

    @Override
    public void sendSystemMessage(Component message) {
        messages.add(message);
        server.echo.accept("[" + getScoreboardName() + "] " + message.getString());
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) this.actionBar.add(message);
        else sendSystemMessage(message);
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        this.level = level;
        this.yRot = yRot;
        this.xRot = xRot;
        teleportTo(x, y, z);
    }

    public void runCommand(String line) {
        server.getCommands().performPrefixedCommand(new CommandSourceStack(server, serverLevel(), position(), this), line);
    }

    /** Effects, the item in use, cooldowns, the block stepped on and the one at the feet, then PlayerTickEvent. */
    public void tick() {
        tickPlayer();
        if (onGround() && !isSpectator()) {
            BlockPos on = getOnPos();
            BlockState state = level.getBlockState(on);
            state.getBlock().stepOn(level, on, state, this);
        }
        BlockPos feet = blockPosition();
        level.getBlockState(feet).entityInside(level, feet, this);
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /** Right-click on a block with the main hand. */
    public InteractionResult useItemOn(BlockPos pos, Direction face) {
        ItemStack stack = getMainHandItem();
        BlockHitResult hit = new BlockHitResult(pos);
        // Only cancellation is read here; the game also honours the event's useBlock and useItem
        // results, and skips the block while sneaking with an item.
        if (cancelled(new PlayerInteractEvent.RightClickBlock(this, pos))) return InteractionResult.PASS;
        BlockState state = level.getBlockState(pos);
        ItemInteractionResult itemResult = state.useItemOn(stack, level, this, InteractionHand.MAIN_HAND, hit);
        if (itemResult.consumesAction()) return InteractionResult.SUCCESS;
        if (itemResult == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
            InteractionResult result = state.useWithoutItem(level, this, hit);
            if (result.consumesAction()) return result;
        }
        if (stack.getItem() instanceof BlockItem blockItem) return blockItem.place(this, pos.relative(face), stack);
        return InteractionResult.PASS;
    }

    /** Right-click in the air with the main hand; a timed item then runs in tick(). */
    public InteractionResult useItem() {
        ItemStack stack = getMainHandItem();
        if (stack.isEmpty() || getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.use(level, this, InteractionHand.MAIN_HAND);
        setItemInHand(InteractionHand.MAIN_HAND, result.getObject());
        return result.getResult();
    }

    /** Left-click on a block: breaks it unless an event stops that. */
    public void leftClickBlock(BlockPos pos) {
        if (cancelled(new PlayerInteractEvent.LeftClickBlock(this, pos))) return;
        if (cancelled(new BlockEvent.BreakEvent(level, pos, this))) return;
        // The block breaks at once and drops nothing; in the game, survival mining takes time and
        // a broken block drops its loot.
        level.destroyBlock(pos, false);
    }

    public void attack(Entity target) {
        if (cancelled(new AttackEntityEvent(this, target))) return;
        // The damage is always 1, whatever is held; the game uses the attack damage attribute, the
        // held weapon and critical hits.
        if (target instanceof LivingEntity living) living.hurt(new DamageSource(this), FIST_DAMAGE);
    }

    /** Right-click on an entity. */
    public InteractionResult interactOn(Entity target) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, target);
        if (cancelled(event)) return event.getCancellationResult();
        // Only the entity's own interact runs here; the game then falls back to the held item's
        // interactLivingEntity when that passes.
        return target.interact(this, InteractionHand.MAIN_HAND);
    }

    private static <E extends Event & ICancellableEvent> boolean cancelled(E event) {
        return NeoForge.EVENT_BUS.post(event).isCanceled();
    }
}
