// Stand-in for the bedrock-model library's BakedGeometryChunk: the vertices of one baked chunk.
package com.github.mcmodderanchor.simplebedrockmodel.v2.common.model.baked;

import java.util.List;

import org.joml.Vector3f;

public record BakedGeometryChunk(List<Vector3f> vertices) {
}
