// Stand-in for Minecraft's VertexConsumer: takes vertices one at a time.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    void vertex(double x, double y, double z);
}
