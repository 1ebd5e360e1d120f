// Stand-in for Minecraft's Entity: a box in a level.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Entity {
    private final Level level;
    private final AABB box;

    public Entity(Level level, AABB box) {
        this.level = level;
        this.box = box;
    }

    public AABB getBoundingBox() {
        return box;
    }

    public Level level() {
        return level;
    }
}
