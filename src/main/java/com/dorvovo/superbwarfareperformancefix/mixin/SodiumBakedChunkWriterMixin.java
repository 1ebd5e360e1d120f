/*
 * Runs a check before every writeVertices call of Sodium's baked chunk writer. When the consumer's
 * buffer is not in the model vertex format, the call is cancelled and returns false without
 * writing; otherwise the original method runs unchanged.
 */
package com.dorvovo.superbwarfareperformancefix.mixin;

import com.github.mcmodderanchor.simplebedrockmodel.v2.client.compat.sodium.SodiumBakedChunkWriter;
import com.github.mcmodderanchor.simplebedrockmodel.v2.common.model.baked.BakedGeometryChunk;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dorvovo.superbwarfareperformancefix.client.PolyMeshWrites;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Skips Sodium's baked chunk writer for consumers whose buffer is not in Sodium's model vertex
 * format.
 */
@Mixin(value = SodiumBakedChunkWriter.class, remap = false)
public abstract class SodiumBakedChunkWriterMixin {
    /**
     * Injecting at HEAD lets the check see the arguments before the writer touches the consumer,
     * and cancellable must be true for setReturnValue to end the call.
     */
    @Inject(
        method = "writeVertices(Lcom/github/mcmodderanchor/simplebedrockmodel/v2/common/model/baked/BakedGeometryChunk;"
            + "Lcom/mojang/blaze3d/vertex/VertexConsumer;IIFFFFLorg/joml/Matrix4f;Lorg/joml/Matrix3f;)Z",
        at = @At("HEAD"),
        cancellable = true
    )
    private void superbwarfareperformancefix$keepTrianglesWhole(
        BakedGeometryChunk chunk,
        VertexConsumer consumer,
        int light,
        int overlay,
        float red,
        float green,
        float blue,
        float alpha,
        Matrix4f pose,
        Matrix3f normal,
        CallbackInfoReturnable<Boolean> callback
    ) {
        // Setting a return value cancels the target method; when the check passes nothing is set
        // and the writer's own body continues.
        if (!PolyMeshWrites.copiedAsIs(consumer)) {
            // Report the write as not handled when vertices would not be copied as-is.
            callback.setReturnValue(false);
        }
    }
}
