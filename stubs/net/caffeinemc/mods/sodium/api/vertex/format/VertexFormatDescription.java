// Stand-in for Embeddium's VertexFormatDescription: a vertex format, compared by reference.
package net.caffeinemc.mods.sodium.api.vertex.format;

public class VertexFormatDescription {
}
