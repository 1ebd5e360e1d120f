// Stand-in for Superb Warfare's SmokeDecoyEntity: the smoke cloud a decoy leaves.
package com.atsuishio.superbwarfare.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class SmokeDecoyEntity extends Entity {
    public SmokeDecoyEntity(Level level, AABB box) {
        super(level, box);
    }
}
