/*
 * Checks that a Mixin class has exactly one injector at renderHand's RETURN and that its bytecode
 * equals the known form. callback scans each method's visible and invisible annotations for an
 * Inject naming one renderHand target and one At with value RETURN. matches renders that callback
 * through SmokeCheckShape.describe, passing the mixin's own internal name as shadow owner. This
 * blanks the names of members called on the mixin, as well as on Minecraft classes, so mapping
 * differences do not affect the comparison against EXPECTED.
 */
package com.dorvovo.superbwarfareperformancefix;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

/** The known shape of SW's thermal-imaging hand render Mixin callback. */
public final class ThermalArmShape {
    /**
     * Dotted class names, not the slash-separated internal form that describe and ClassNode.name
     * use.
     */
    public static final String PLAYER_RENDERER = "net.minecraft.client.renderer.entity.player.PlayerRenderer";
    public static final String THERMAL_MIXIN =
            "com.atsuishio.superbwarfare.mixins.PlayerRendererMixin";

    /**
     * Descriptor form of the annotation type, matching how ASM stores AnnotationNode.desc.
     */
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    /**
     * Lines in describe's format, with member names blank on Minecraft classes and on the mixin
     * itself. The second line, "153 -> 58", jumps to index 58, the final entry of these 59 lines,
     * so the branch goes straight to the end.
     */
    private static final List<String> EXPECTED = List.of(
            "178 com/atsuishio/superbwarfare/event/ClientEventHandler activeThermalImaging Z",
            "153 -> 58",
            "25 7",
            "182 org/spongepowered/asm/mixin/injection/callback/CallbackInfo cancel()V",
            "25 0",
            "182 com/atsuishio/superbwarfare/mixins/PlayerRendererMixin ()Lnet/minecraft/client/model/EntityModel;",
            "192 net/minecraft/client/model/PlayerModel",
            "58 8",
            "25 0",
            "25 4",
            "182 com/atsuishio/superbwarfare/mixins/PlayerRendererMixin (Lnet/minecraft/client/player/AbstractClientPlayer;)V",
            "25 8",
            "11",
            "181 net/minecraft/client/model/PlayerModel  F",
            "25 8",
            "3",
            "181 net/minecraft/client/model/PlayerModel  Z",
            "25 8",
            "11",
            "181 net/minecraft/client/model/PlayerModel  F",
            "25 8",
            "25 4",
            "11",
            "11",
            "11",
            "11",
            "11",
            "182 net/minecraft/client/model/PlayerModel (Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
            "25 5",
            "11",
            "181 net/minecraft/client/model/geom/ModelPart  F",
            "25 5",
            "25 1",
            "25 2",
            "25 4",
            "182 net/minecraft/client/player/AbstractClientPlayer ()Lnet/minecraft/resources/ResourceLocation;",
            "184 net/minecraft/client/renderer/RenderType (Lnet/minecraft/resources/ResourceLocation;)Lnet/minecraft/client/renderer/RenderType;",
            "185 net/minecraft/client/renderer/MultiBufferSource (Lnet/minecraft/client/renderer/RenderType;)Lcom/mojang/blaze3d/vertex/VertexConsumer;",
            "18 15728880",
            "16 15",
            "16 10",
            "184 net/minecraft/client/renderer/texture/OverlayTexture (II)I",
            "182 net/minecraft/client/model/geom/ModelPart (Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;II)V",
            "25 6",
            "11",
            "181 net/minecraft/client/model/geom/ModelPart  F",
            "25 6",
            "25 1",
            "25 2",
            "25 4",
            "182 net/minecraft/client/player/AbstractClientPlayer ()Lnet/minecraft/resources/ResourceLocation;",
            "184 net/minecraft/client/renderer/RenderType (Lnet/minecraft/resources/ResourceLocation;)Lnet/minecraft/client/renderer/RenderType;",
            "185 net/minecraft/client/renderer/MultiBufferSource (Lnet/minecraft/client/renderer/RenderType;)Lcom/mojang/blaze3d/vertex/VertexConsumer;",
            "18 15728880",
            "16 15",
            "16 10",
            "184 net/minecraft/client/renderer/texture/OverlayTexture (II)I",
            "182 net/minecraft/client/model/geom/ModelPart (Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;II)V",
            "177");

    private ThermalArmShape() {}

    /**
     * The null check short-circuits, so describe never sees a missing callback.
     */
    public static boolean matches(ClassNode thermalMixin) {
        MethodNode callback = callback(thermalMixin);
        return callback != null
                && SmokeCheckShape.describe(callback, thermalMixin.name).equals(EXPECTED);
    }

    /** The sole method injecting at renderHand's RETURN, or null if there is not exactly one. */
    public static MethodNode callback(ClassNode thermalMixin) {
        // All qualifying methods are collected so that two callbacks are rejected instead of one
        // being picked at random.
        List<MethodNode> callbacks = new ArrayList<>();
        for (MethodNode method : thermalMixin.methods) {
            // Both lists are checked because ASM sorts annotations into visible or invisible by
            // their retention.
            if (!injectsAtRenderHandReturn(method.visibleAnnotations)
                    && !injectsAtRenderHandReturn(method.invisibleAnnotations)) {
                continue;
            }
            callbacks.add(method);
        }
        return callbacks.size() == 1 ? callbacks.get(0) : null;
    }

    private static boolean injectsAtRenderHandReturn(List<AnnotationNode> annotations) {
        // ASM leaves the list null when a method has no annotations of that kind.
        if (annotations == null) {
            return false;
        }
        for (AnnotationNode annotation : annotations) {
            // The method value must be a one-element list whose string starts with "renderHand(",
            // so any descriptor after the name is accepted but a bare "renderHand" is not. The at
            // value must hold exactly one nested annotation whose value is "RETURN"; several
            // targets or several At entries reject the annotation.
            if (annotation.desc.equals(INJECT)
                    && value(annotation, "method") instanceof List<?> methods
                            && methods.size() == 1
                            && methods.get(0) instanceof String method
                            && method.startsWith("renderHand(")
                            && value(annotation, "at") instanceof List<?> ats
                            && ats.size() == 1
                            && ats.get(0) instanceof AnnotationNode at
                            && "RETURN".equals(value(at, "value"))) {
                return true;
            }
        }
        return false;
    }

    /** Looks up a value in ASM's alternating name/value list. */
    private static Object value(AnnotationNode annotation, String name) {
        // Keys sit at even indices and values follow them; for ["method", m, "at", a], "at" is at
        // index 2 and its value at 3. The i + 1 bound keeps an odd-length list from reading past
        // the end.
        if (annotation.values != null) {
            for (int i = 0; i + 1 < annotation.values.size(); i += 2) {
                if (name.equals(annotation.values.get(i))) {
                    return annotation.values.get(i + 1);
                }
            }
        }
        // Null when the element is absent or the list is empty, so the instanceof tests in the
        // caller fail instead of throwing.
        return null;
    }
}
