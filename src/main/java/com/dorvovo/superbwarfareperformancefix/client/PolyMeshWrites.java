/*
 * Tells whether a vertex consumer writes directly into a buffer in Sodium's model vertex format;
 * the baked chunk writer mixin calls it before each write.
 */
package com.dorvovo.superbwarfareperformancefix.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import me.jellysquid.mods.sodium.client.render.vertex.buffer.ExtendedBufferBuilder;
import me.jellysquid.mods.sodium.client.render.vertex.buffer.SodiumBufferBuilder;

import net.caffeinemc.mods.sodium.api.vertex.format.common.ModelVertex;

/**
 * Checks whether a consumer receives polymesh vertices in the exact format they were baked in.
 */
public final class PolyMeshWrites {
    /**
     * Private constructor: the class holds static helpers only and is never instantiated.
     */
    private PolyMeshWrites() {
    }

    /**
     * Returns whether this writer's buffer uses Sodium's model vertex format.
     *
     * <p>Sodium may wrap the real buffer builder, so a wrapper is unwrapped before the format is
     * checked.</p>
     *
     * @param consumer sink that geometry will be written into
     * @return {@code true} only when the underlying buffer uses {@link ModelVertex#FORMAT}
     */
    public static boolean copiedAsIs(VertexConsumer consumer) {
        Object target = consumer;
        // Only one wrapper layer is removed before the format test.
        if (target instanceof SodiumBufferBuilder wrapper) {
            target = wrapper.getOriginalBufferBuilder();
        }
        // Formats are compared by reference; a null or non-extended consumer gives false.
        return target instanceof ExtendedBufferBuilder buffer
            && buffer.sodium$getFormatDescription() == ModelVertex.FORMAT;
    }
}
