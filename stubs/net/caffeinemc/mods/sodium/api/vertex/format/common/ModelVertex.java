// Stand-in for Embeddium's ModelVertex: the model vertex format.
package net.caffeinemc.mods.sodium.api.vertex.format.common;

import net.caffeinemc.mods.sodium.api.vertex.format.VertexFormatDescription;

public final class ModelVertex {
    public static final VertexFormatDescription FORMAT = new VertexFormatDescription();
}
