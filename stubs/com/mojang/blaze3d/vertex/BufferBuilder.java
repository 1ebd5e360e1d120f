// Stand-in for Minecraft's BufferBuilder as Embeddium extends it: a buffer in one vertex format;
// counts the vertices it receives.
package com.mojang.blaze3d.vertex;

import me.jellysquid.mods.sodium.client.render.vertex.buffer.ExtendedBufferBuilder;
import net.caffeinemc.mods.sodium.api.vertex.format.VertexFormatDescription;

public class BufferBuilder implements VertexConsumer, ExtendedBufferBuilder {
    private final VertexFormatDescription format;
    public int vertices;

    public BufferBuilder(VertexFormatDescription format) {
        this.format = format;
    }

    public void vertex(double x, double y, double z) {
        vertices++;
    }

    public VertexFormatDescription sodium$getFormatDescription() {
        return format;
    }
}
