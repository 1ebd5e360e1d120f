/*
 * Checks that SeekTool's compiled class still holds a smoke check whose bytecode is exactly the
 * known form. parts finds the one method matching the check's name pattern and descriptor. It then
 * follows each invokedynamic in that method, in order, to the SeekTool method its implementation
 * handle names. matches renders each of the three methods with describe and compares them, in
 * order, with EXPECTED. describe leaves out Minecraft member names and replaces lambda numbers
 * with N, so the comparison does not depend on mappings or lambda numbering. ThermalArmShape
 * reuses describe, passing a shadow owner whose member names are also left out.
 */
package com.dorvovo.superbwarfareperformancefix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.objectweb.asm.Handle;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/** The known shape of SeekTool's smoke check: the check method and the two lambdas it links to. */
public final class SmokeCheckShape {
    /**
     * Dotted class name, unlike the slash-separated internal names compared elsewhere in this
     * class.
     */
    public static final String SEEK_TOOL = "com.atsuishio.superbwarfare.tools.SeekTool";

    /**
     * Used with matches(), so the whole name must fit: NOT_IN_SMOKE$lambda$3 is accepted, but a
     * nested NOT_IN_SMOKE$lambda$3$lambda$4 is not, because nothing may follow the digits.
     */
    private static final Pattern CHECK_NAME = Pattern.compile("NOT_IN_SMOKE\\$lambda\\$\\d+");
    /**
     * Takes one Entity and returns a boolean.
     */
    private static final String CHECK_DESC = "(Lnet/minecraft/world/entity/Entity;)Z";
    /**
     * replaceAll rewrites every occurrence, so NOT_IN_SMOKE$lambda$3$lambda$4 becomes
     * NOT_IN_SMOKE$lambda$N$lambda$N.
     */
    private static final Pattern LAMBDA_NUMBER = Pattern.compile("\\$lambda\\$\\d+");
    /**
     * Three lists in the order parts returns them: the check itself, then the targets of its first
     * and second invokedynamic. Each string is one describe line, an opcode number followed by its
     * operands. In the first list "199 -> 4" jumps to index 4, the second "25 0".
     */
    private static final List<List<String>> EXPECTED = List.of(
            List.of(
                    "25 0", "199 -> 4", "3", "172",
                    "25 0",
                    "182 net/minecraft/world/entity/Entity ()Lnet/minecraft/world/phys/AABB;",
                    "18 8.0",
                    "182 net/minecraft/world/phys/AABB (D)Lnet/minecraft/world/phys/AABB;",
                    "58 1",
                    "25 0",
                    "182 net/minecraft/world/entity/Entity ()Lnet/minecraft/world/level/Level;",
                    "18 Lnet/minecraft/world/entity/Entity;",
                    "184 net/minecraft/world/level/entity/EntityTypeTest (Ljava/lang/Class;)Lnet/minecraft/world/level/entity/EntityTypeTest;",
                    "25 1",
                    "25 0",
                    "186 invoke(Lnet/minecraft/world/entity/Entity;)Lkotlin/jvm/functions/Function1; -> com/atsuishio/superbwarfare/tools/SeekTool.NOT_IN_SMOKE$lambda$N$lambda$N(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/entity/Entity;)Z",
                    "186 test(Lkotlin/jvm/functions/Function1;)Ljava/util/function/Predicate; -> com/atsuishio/superbwarfare/tools/SeekTool.NOT_IN_SMOKE$lambda$N$lambda$N(Lkotlin/jvm/functions/Function1;Ljava/lang/Object;)Z",
                    "182 net/minecraft/world/level/Level (Lnet/minecraft/world/level/entity/EntityTypeTest;Lnet/minecraft/world/phys/AABB;Ljava/util/function/Predicate;)Ljava/util/List;",
                    "185 java/util/List isEmpty()Z",
                    "172"),
            List.of(
                    "25 1",
                    "193 com/atsuishio/superbwarfare/entity/projectile/SmokeDecoyEntity",
                    "153 -> 8",
                    "25 0",
                    "193 com/atsuishio/superbwarfare/entity/projectile/SmokeDecoyEntity",
                    "154 -> 8",
                    "4",
                    "167 -> 9",
                    "3",
                    "172"),
            List.of(
                    "25 0",
                    "18 $tmp0",
                    "184 kotlin/jvm/internal/Intrinsics checkNotNullParameter(Ljava/lang/Object;Ljava/lang/String;)V",
                    "25 0",
                    "25 1",
                    "185 kotlin/jvm/functions/Function1 invoke(Ljava/lang/Object;)Ljava/lang/Object;",
                    "192 java/lang/Boolean",
                    "182 java/lang/Boolean booleanValue()Z",
                    "172"));

    private SmokeCheckShape() {}

    /**
     * Any failure to locate the three methods counts as no match rather than an error.
     */
    public static boolean matches(ClassNode seekTool) {
        List<MethodNode> parts = parts(seekTool);
        if (parts == null) {
            return false;
        }
        // A non-null parts list always has three entries, like EXPECTED, so get(index) stays in
        // range; List.equals then compares size and every line in order.
        for (int index = 0; index < parts.size(); index++) {
            if (!describe(parts.get(index)).equals(EXPECTED.get(index))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The single smoke check method followed by the SeekTool methods its
     * invokedynamic sites link to; null unless there are exactly three.
     */
    public static List<MethodNode> parts(ClassNode seekTool) {
        // Every candidate is collected rather than stopping at the first, so two methods of the
        // same shape are caught and rejected as ambiguous.
        List<MethodNode> checks = new ArrayList<>();
        for (MethodNode method : seekTool.methods) {
            if (CHECK_NAME.matcher(method.name).matches() && method.desc.equals(CHECK_DESC)) {
                checks.add(method);
            }
        }
        if (checks.size() != 1) {
            return null;
        }
        List<MethodNode> parts = new ArrayList<>(checks);
        // Instructions are walked in order, so linked methods are appended in call-site order,
        // which is the order EXPECTED lists them.
        for (AbstractInsnNode insn : checks.get(0).instructions) {
            if (insn instanceof InvokeDynamicInsnNode indy) {
                // The second bootstrap argument is taken as the implementation handle. A site
                // whose argument is missing, is not a Handle, belongs to another class or names no
                // method here makes the whole lookup fail rather than being skipped.
                MethodNode called = indy.bsmArgs.length > 1
                        && indy.bsmArgs[1] instanceof Handle implementation
                        && implementation.getOwner().equals(seekTool.name)
                        ? find(seekTool, implementation.getName(), implementation.getDesc())
                        : null;
                if (called == null) {
                    return null;
                }
                parts.add(called);
            }
        }
        // Exactly two invokedynamic sites are needed: with one site the list has two entries and
        // null is returned.
        return parts.size() == 3 ? parts : null;
    }

    /**
     * Returns the first method with the exact name and descriptor, or null when none exists.
     */
    private static MethodNode find(ClassNode owner, String name, String desc) {
        for (MethodNode method : owner.methods) {
            if (method.name.equals(name) && method.desc.equals(desc)) {
                return method;
            }
        }
        return null;
    }

    /**
     * With no shadow owner, only members of net/minecraft classes lose their names.
     */
    public static List<String> describe(MethodNode method) {
        return describe(method, null);
    }

    /**
     * One line per real instruction. Member names on Minecraft classes and on
     * shadowOwner are left out, since they differ between mappings; lambda
     * numbers are replaced by N. Jump targets are instruction indices.
     */
    public static List<String> describe(MethodNode method, String shadowOwner) {
        // ASM gives labels, line numbers and frames the opcode -1. They are dropped so that debug
        // data and frames do not change the output, and so jump indices count only real
        // instructions.
        List<AbstractInsnNode> real = new ArrayList<>();
        for (AbstractInsnNode insn : method.instructions) {
            if (insn.getOpcode() >= 0) {
                real.add(insn);
            }
        }
        List<String> lines = new ArrayList<>();
        for (AbstractInsnNode insn : real) {
            String op = String.valueOf(insn.getOpcode());
            if (insn instanceof VarInsnNode v) {
                lines.add(op + " " + v.var);
            } else if (insn instanceof IntInsnNode n) {
                lines.add(op + " " + n.operand);
            } else if (insn instanceof JumpInsnNode j) {
                lines.add(op + " -> " + target(real, j.label));
            } else if (insn instanceof TypeInsnNode t) {
                lines.add(op + " " + t.desc);
            } else if (insn instanceof LdcInsnNode l) {
                // Class constants print as descriptors, for example
                // "Lnet/minecraft/world/entity/Entity;". Other constants print with toString, so
                // the double 8.0 prints as "8.0".
                lines.add(op + " "
                        + (l.cst instanceof Type type ? type.getDescriptor() : l.cst));
            } else if (insn instanceof MethodInsnNode m) {
                // The name is joined directly to the descriptor: a kept name reads "isEmpty()Z",
                // and a dropped one leaves just the descriptor.
                lines.add(op + " " + m.owner + " "
                        + nameUnlessMinecraft(m.owner, m.name, shadowOwner) + m.desc);
            } else if (insn instanceof FieldInsnNode f) {
                // A space comes before the field descriptor, so a dropped name leaves two spaces,
                // as in "PlayerModel  F".
                lines.add(op + " " + f.owner + " "
                        + nameUnlessMinecraft(f.owner, f.name, shadowOwner) + " " + f.desc);
            } else if (insn instanceof InvokeDynamicInsnNode d) {
                // Prints the call-site name and descriptor, then the implementation handle with
                // lambda numbers normalized; without a handle, the raw argument or null is
                // printed.
                Object impl = d.bsmArgs.length > 1 ? d.bsmArgs[1] : null;
                lines.add(op + " " + d.name + d.desc + " -> " + (impl instanceof Handle h
                                ? h.getOwner() + "."
                                + LAMBDA_NUMBER.matcher(h.getName()).replaceAll(
                                        Matcher.quoteReplacement("$lambda$N")) + h.getDesc()
                                : impl));
            } else {
                // Instructions without an operand, and node kinds not handled above such as
                // switches or increments, print only the opcode.
                lines.add(op);
            }
        }
        return lines;
    }

    /**
     * An empty string drops the name but keeps the owner and descriptor in the line.
     */
    private static String nameUnlessMinecraft(String owner, String name, String shadowOwner) {
        return !owner.startsWith("net/minecraft/") && !owner.equals(shadowOwner) ? name : "";
    }

    /**
     * Labels are not in the real list, so this walks forward from the label to the first real
     * instruction and returns its index. If only pseudo-instructions follow, it returns
     * real.size(), one past the last line.
     */
    private static int target(List<AbstractInsnNode> real, LabelNode label) {
        for (AbstractInsnNode insn = label; insn != null; insn = insn.getNext()) {
            int index = real.indexOf(insn);
            if (index >= 0) {
                return index;
            }
        }
        return real.size();
    }
}
