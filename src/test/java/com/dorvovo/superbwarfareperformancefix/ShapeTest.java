package com.dorvovo.superbwarfareperformancefix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.objectweb.asm.Opcodes.*;

import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Label;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

class ShapeTest {
    private static ClassNode seekTool() throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(SmokeCheckShape.SEEK_TOOL).accept(node, 0);
        return node;
    }

    @Test
    void smokeCheckShapeRefusesAChangedCheck() throws IOException {
        assertTrue(SmokeCheckShape.matches(seekTool()));

        ClassNode anyEntity = seekTool();
        for (AbstractInsnNode insn : SmokeCheckShape.parts(anyEntity).get(1).instructions) {
            if (insn instanceof TypeInsnNode type) {
                type.desc = "net/minecraft/world/entity/Entity";
                break;
            }
        }
        assertFalse(SmokeCheckShape.matches(anyEntity));

        ClassNode missing = seekTool();
        missing.methods.remove(SmokeCheckShape.parts(missing).get(0));
        assertFalse(SmokeCheckShape.matches(missing));

        ClassNode two = seekTool();
        MethodNode check = SmokeCheckShape.parts(two).get(0);
        two.methods.add(new MethodNode(check.access, check.name + "9", check.desc, null, null));
        assertFalse(SmokeCheckShape.matches(two));
    }

    /** The known callback; Minecraft's member names are no part of its shape. */
    private static MethodNode thermalCallback(ClassNode owner) {
        String mc = "net/minecraft/client/", model = mc + "model/PlayerModel", part = mc + "model/geom/ModelPart";
        String vertices = "Lcom/mojang/blaze3d/vertex/VertexConsumer;", renderType = "L" + mc + "renderer/RenderType;";
        MethodNode m = new MethodNode(ACC_PRIVATE, "onRenderHand", "()V", null, null);
        AnnotationVisitor inject = m.visitAnnotation("Lorg/spongepowered/asm/mixin/injection/Inject;", false);
        inject.visitArray("method").visit(null, "renderHand()V");
        inject.visitArray("at").visitAnnotation(null, "Lorg/spongepowered/asm/mixin/injection/At;").visit("value", "RETURN");
        Label end = new Label();
        m.visitFieldInsn(GETSTATIC, "com/atsuishio/superbwarfare/event/ClientEventHandler", "activeThermalImaging", "Z");
        m.visitJumpInsn(IFEQ, end);
        m.visitVarInsn(ALOAD, 7);
        m.visitMethodInsn(INVOKEVIRTUAL, "org/spongepowered/asm/mixin/injection/callback/CallbackInfo", "cancel", "()V", false);
        m.visitVarInsn(ALOAD, 0);
        m.visitMethodInsn(INVOKEVIRTUAL, owner.name, "", "()L" + mc + "model/EntityModel;", false);
        m.visitTypeInsn(CHECKCAST, model);
        m.visitVarInsn(ASTORE, 8);
        m.visitVarInsn(ALOAD, 0);
        m.visitVarInsn(ALOAD, 4);
        m.visitMethodInsn(INVOKEVIRTUAL, owner.name, "", "(L" + mc + "player/AbstractClientPlayer;)V", false);
        for (String type : new String[] {"F", "Z", "F"}) {
            m.visitVarInsn(ALOAD, 8);
            m.visitInsn(type.equals("F") ? FCONST_0 : ICONST_0);
            m.visitFieldInsn(PUTFIELD, model, "", type);
        }
        m.visitVarInsn(ALOAD, 8);
        m.visitVarInsn(ALOAD, 4);
        for (int i = 0; i < 5; i++) {
            m.visitInsn(FCONST_0);
        }
        m.visitMethodInsn(INVOKEVIRTUAL, model, "", "(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", false);
        for (int arm : new int[] {5, 6}) {
            m.visitVarInsn(ALOAD, arm);
            m.visitInsn(FCONST_0);
            m.visitFieldInsn(PUTFIELD, part, "", "F");
            for (int local : new int[] {arm, 1, 2, 4}) {
                m.visitVarInsn(ALOAD, local);
            }
            m.visitMethodInsn(INVOKEVIRTUAL, mc + "player/AbstractClientPlayer", "", "()Lnet/minecraft/resources/ResourceLocation;", false);
            m.visitMethodInsn(INVOKESTATIC, mc + "renderer/RenderType", "", "(Lnet/minecraft/resources/ResourceLocation;)" + renderType, false);
            m.visitMethodInsn(INVOKEINTERFACE, mc + "renderer/MultiBufferSource", "", "(" + renderType + ")" + vertices, true);
            m.visitLdcInsn(15728880);
            m.visitIntInsn(BIPUSH, 15);
            m.visitIntInsn(BIPUSH, 10);
            m.visitMethodInsn(INVOKESTATIC, mc + "renderer/texture/OverlayTexture", "", "(II)I", false);
            m.visitMethodInsn(INVOKEVIRTUAL, part, "", "(Lcom/mojang/blaze3d/vertex/PoseStack;" + vertices + "II)V", false);
        }
        m.visitLabel(end);
        m.visitInsn(RETURN);
        owner.methods.add(m);
        return m;
    }

    @Test
    void thermalArmShapeMatchesOnlyTheKnownSoleCallback() {
        ClassNode mixin = new ClassNode();
        mixin.name = "com/atsuishio/superbwarfare/mixins/PlayerRendererMixin";
        assertNull(ThermalArmShape.callback(mixin));
        MethodNode callback = thermalCallback(mixin);
        assertTrue(ThermalArmShape.matches(mixin));

        ((VarInsnNode) callback.instructions.get(2)).var = 6;
        assertFalse(ThermalArmShape.matches(mixin));

        thermalCallback(mixin);
        assertNull(ThermalArmShape.callback(mixin));
    }
}
