// Stand-in for Embeddium's ExtendedBufferBuilder: a buffer builder that tells its vertex format.
package me.jellysquid.mods.sodium.client.render.vertex.buffer;

import net.caffeinemc.mods.sodium.api.vertex.format.VertexFormatDescription;

public interface ExtendedBufferBuilder {
    VertexFormatDescription sodium$getFormatDescription();
}
