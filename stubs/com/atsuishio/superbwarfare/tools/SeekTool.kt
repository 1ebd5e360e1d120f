// Stand-in for Superb Warfare's SeekTool: its smoke check alone. Kotlin 2.0.10 compiles it into the
// shape that SmokeCheckShape expects.
package com.atsuishio.superbwarfare.tools

import com.atsuishio.superbwarfare.entity.projectile.SmokeDecoyEntity
import java.util.function.Predicate
import net.minecraft.world.entity.Entity
import net.minecraft.world.level.entity.EntityTypeTest

object SeekTool {
    @JvmField
    val NOT_IN_SMOKE = Predicate<Entity?> { entity ->
        if (entity == null) return@Predicate false
        val box = entity.boundingBox.inflate(8.0)
        entity.level().getEntities(EntityTypeTest.forClass(Entity::class.java), box) {
            it is SmokeDecoyEntity && entity !is SmokeDecoyEntity
        }.isEmpty()
    }
}
