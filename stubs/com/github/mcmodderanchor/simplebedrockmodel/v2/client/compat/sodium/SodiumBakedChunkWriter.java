// Stand-in for the bedrock-model library's SodiumBakedChunkWriter: copies a chunk's vertices into
// the consumer as they are.
package com.github.mcmodderanchor.simplebedrockmodel.v2.client.compat.sodium;

import com.github.mcmodderanchor.simplebedrockmodel.v2.common.model.baked.BakedGeometryChunk;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class SodiumBakedChunkWriter {
    public boolean writeVertices(BakedGeometryChunk chunk, VertexConsumer consumer, int light, int overlay,
            float red, float green, float blue, float alpha, Matrix4f pose, Matrix3f normal) {
        for (Vector3f vertex : chunk.vertices()) {
            consumer.vertex(vertex.x, vertex.y, vertex.z);
        }
        return true;
    }
}
