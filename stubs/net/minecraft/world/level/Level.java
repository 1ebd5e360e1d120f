// Stand-in for Minecraft's Level: keeps its entities by class, as Minecraft's entity storage does,
// so a lookup visits only the entities of the class asked for; counts the entities visited.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public class Level {
    private final Map<Class<?>, List<Entity>> entitiesByClass = new LinkedHashMap<>();
    public int visited;

    public void addFreshEntity(Entity entity) {
        entitiesByClass.computeIfAbsent(entity.getClass(), type -> new ArrayList<>()).add(entity);
    }

    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        entitiesByClass.forEach((type, entities) -> {
            if (test.getBaseClass().isAssignableFrom(type)) {
                for (Entity entity : entities) {
                    visited++;
                    T cast = test.tryCast(entity);
                    if (cast != null && entity.getBoundingBox().intersects(box) && predicate.test(cast)) {
                        found.add(cast);
                    }
                }
            }
        });
        return found;
    }
}
