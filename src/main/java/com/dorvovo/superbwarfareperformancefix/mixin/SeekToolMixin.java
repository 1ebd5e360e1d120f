/*
 * Rewrites the class argument passed to EntityTypeTest.forClass inside SeekTool's generated
 * NOT_IN_SMOKE lambdas, so entity searches there match only SmokeDecoyEntity instead of every
 * entity; the regex method selector catches each numbered lambda.
 */
package com.dorvovo.superbwarfareperformancefix.mixin;

import com.atsuishio.superbwarfare.entity.projectile.SmokeDecoyEntity;
import com.atsuishio.superbwarfare.tools.SeekTool;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(SeekTool.class)
public abstract class SeekToolMixin {

    // Narrows the entity lookup inside the NOT_IN_SMOKE lambdas to smoke decoys only
    @ModifyArg(
        method = "/^NOT_IN_SMOKE\\$lambda\\$\\d+$/",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/entity/EntityTypeTest;forClass(Ljava/lang/Class;)Lnet/minecraft/world/level/entity/EntityTypeTest;",
            remap = true
        ),
        remap = false
    )
    private static Class<?> superbwarfareperformancefix$onlySmokeClouds(Class<?> type) {
        // Only an exact Entity.class argument is swapped, so forClass(Entity.class) becomes
        // forClass(SmokeDecoyEntity.class); any narrower class passes through unchanged.
        return type == Entity.class ? SmokeDecoyEntity.class : type;
    }
}
