// Stand-in for Embeddium's SodiumBufferBuilder: wraps a buffer builder and passes vertices on to it.
package me.jellysquid.mods.sodium.client.render.vertex.buffer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class SodiumBufferBuilder implements VertexConsumer {
    private final BufferBuilder original;

    public SodiumBufferBuilder(BufferBuilder original) {
        this.original = original;
    }

    public BufferBuilder getOriginalBufferBuilder() {
        return original;
    }

    public void vertex(double x, double y, double z) {
        original.vertex(x, y, z);
    }
}
