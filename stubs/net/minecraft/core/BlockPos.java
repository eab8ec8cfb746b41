// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.core;

import java.util.Spliterators;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class BlockPos extends Vec3i {

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /**
     * This always returns a new position, while the game returns this one when all three offsets
     * are zero.
     */
    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos relative(Direction d) {
        return offset(d.getStepX(), d.getStepY(), d.getStepZ());
    }

    public BlockPos above() { return offset(0, 1, 0); }
    public BlockPos below() { return offset(0, -1, 0); }

    public BlockPos immutable() {
        return this;
    }

    public MutableBlockPos mutable() {
        return new MutableBlockPos(x, y, z);
    }

    public String toShortString() {
        return x + ", " + y + ", " + z;
    }

    /** Every position of the box, x fastest; one mutable position is reused. */
    public static Stream<BlockPos> betweenClosedStream(BlockPos a, BlockPos b) {
        int x0 = Math.min(a.x, b.x), y0 = Math.min(a.y, b.y), z0 = Math.min(a.z, b.z);
        int x1 = Math.max(a.x, b.x), y1 = Math.max(a.y, b.y), z1 = Math.max(a.z, b.z);
        long count = (long) (x1 - x0 + 1) * (y1 - y0 + 1) * (z1 - z0 + 1);
        MutableBlockPos cursor = new MutableBlockPos(x0, y0, z0);
        return StreamSupport.stream(new Spliterators.AbstractSpliterator<BlockPos>(count, java.util.Spliterator.SIZED) {
            private int cx = x0, cy = y0, cz = z0;

            @Override
            public boolean tryAdvance(Consumer<? super BlockPos> action) {
                if (cz > z1) return false;
                action.accept(cursor.set(cx, cy, cz));
                if (++cx > x1) { cx = x0; if (++cy > y1) { cy = y0; cz++; } }
                return true;
            }

            @Override
            public void forEachRemaining(Consumer<? super BlockPos> action) {
                for (; cz <= z1; cz++, cy = y0)
                    for (; cy <= y1; cy++, cx = x0)
                        for (; cx <= x1; cx++) action.accept(cursor.set(cx, cy, cz));
            }
        }, false);
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public MutableBlockPos move(Direction d) {
            return set(x + d.getStepX(), y + d.getStepY(), z + d.getStepZ());
        }

        @Override
        public BlockPos immutable() {
            return new BlockPos(x, y, z);
        }
    }
}
