// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package com.mojang.serialization;

/** Only named by the blocks' codec() override; nothing is encoded here. */
public abstract class MapCodec<A> {
}
