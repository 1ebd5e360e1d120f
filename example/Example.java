// Example: does the host's part, Forge's and the mod launcher's, and no more, and prints what the
// mod does. Run it with `mvn -q compile exec:java`.
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.atsuishio.superbwarfare.client.overlay.AmmoCountOverlay;
import com.atsuishio.superbwarfare.entity.projectile.SmokeDecoyEntity;
import com.atsuishio.superbwarfare.tools.SeekTool;
import com.dorvovo.superbwarfareperformancefix.ClientConfig;
import com.dorvovo.superbwarfareperformancefix.SuperbWarfarePerformanceFix;
import com.dorvovo.superbwarfareperformancefix.client.AmmoCountHider;
import com.github.mcmodderanchor.simplebedrockmodel.v2.client.compat.sodium.SodiumBakedChunkWriter;
import com.github.mcmodderanchor.simplebedrockmodel.v2.common.model.baked.BakedGeometryChunk;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import launcher.MixinLauncher;
import me.jellysquid.mods.sodium.client.render.vertex.buffer.SodiumBufferBuilder;
import net.caffeinemc.mods.sodium.api.vertex.format.VertexFormatDescription;
import net.caffeinemc.mods.sodium.api.vertex.format.common.ModelVertex;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Example {
    public static void main(String[] args) throws ReflectiveOperationException {
        // The launcher boots Mixin with the mod's config, then loads the rest through the transformer.
        for (String part : List.of("overlays", "smokeChecks", "writes")) {
            ((List<?>) MixinLauncher.call("Example", part)).forEach(System.out::println);
        }
    }

    /** Constructs the mod and posts RenderGuiOverlayEvent.Pre to its client handlers, as Forge does. */
    public static List<String> overlays() throws ReflectiveOperationException {
        new SuperbWarfarePerformanceFix();
        List<Method> handlers = new ArrayList<>();
        Mod.EventBusSubscriber subscriber = AmmoCountHider.class.getAnnotation(Mod.EventBusSubscriber.class);
        if (subscriber.modid().equals(SuperbWarfarePerformanceFix.class.getAnnotation(Mod.class).value())
                && List.of(subscriber.value()).contains(Dist.CLIENT)) {
            for (Method method : AmmoCountHider.class.getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class)) {
                    handlers.add(method);
                }
            }
        }
        List<NamedGuiOverlay> overlays = List.of(
                new NamedGuiOverlay("superbwarfare:ammo_count", AmmoCountOverlay.INSTANCE),
                new NamedGuiOverlay("minecraft:hotbar", new IGuiOverlay() {}));
        List<String> lines = new ArrayList<>();
        for (String setting : List.of("default", "true")) {
            if (setting.equals("true")) {
                ClientConfig.HIDE_AMMO_COUNT.set(true);
            }
            for (NamedGuiOverlay overlay : overlays) {
                RenderGuiOverlayEvent.Pre event = new RenderGuiOverlayEvent.Pre(overlay);
                for (Method handler : handlers) {
                    handler.invoke(null, event);
                }
                lines.add("hideAmmoCountOverlay " + setting + ": " + overlay.id()
                        + (event.isCanceled() ? " hidden" : " drawn"));
            }
        }
        return lines;
    }

    /** SeekTool's smoke check in a small scene: one entity near a smoke decoy, one far, the decoy. */
    public static List<String> smokeChecks() {
        Level level = new Level();
        Map<String, Entity> scene = new LinkedHashMap<>();
        scene.put("entity near a smoke decoy", new Entity(level, new AABB(0, 0, 0, 1, 2, 1)));
        scene.put("entity far from any", new Entity(level, new AABB(100, 0, 100, 101, 2, 101)));
        scene.put("smoke decoy", new SmokeDecoyEntity(level, new AABB(4, 0, 4, 8, 4, 8)));
        scene.values().forEach(level::addFreshEntity);
        List<String> lines = new ArrayList<>();
        scene.forEach((name, entity) -> {
            level.visited = 0;
            boolean answer = SeekTool.NOT_IN_SMOKE.test(entity);
            lines.add(name + ": NOT_IN_SMOKE " + answer + ", " + level.visited + " entities visited");
        });
        return lines;
    }

    /** One chunk of three vertices written into four consumers. */
    public static List<String> writes() {
        BakedGeometryChunk chunk = new BakedGeometryChunk(
                List.of(new Vector3f(), new Vector3f(1, 0, 0), new Vector3f(0, 1, 0)));
        BufferBuilder model = new BufferBuilder(ModelVertex.FORMAT);
        BufferBuilder wrapped = new BufferBuilder(ModelVertex.FORMAT);
        BufferBuilder other = new BufferBuilder(new VertexFormatDescription());
        int[] plain = {0};
        VertexConsumer plainConsumer = (x, y, z) -> plain[0]++;
        List<Boolean> written = new ArrayList<>();
        for (VertexConsumer consumer : List.of(model, new SodiumBufferBuilder(wrapped), other, plainConsumer)) {
            written.add(new SodiumBakedChunkWriter().writeVertices(
                    chunk, consumer, 0, 0, 1, 1, 1, 1, new Matrix4f(), new Matrix3f()));
        }
        return List.of("model format, wrapped model format, other format, plain consumer",
                "written: " + written,
                "vertices received: " + List.of(model.vertices, wrapped.vertices, other.vertices, plain[0]));
    }
}
