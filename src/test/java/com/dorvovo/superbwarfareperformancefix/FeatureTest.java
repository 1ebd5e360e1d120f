package com.dorvovo.superbwarfareperformancefix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import launcher.MixinLauncher;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

class FeatureTest {
    @Test
    void startRegistersTheClientConfig() {
        new SuperbWarfarePerformanceFix();
        assertSame(ClientConfig.SPEC, ModLoadingContext.get().getConfig(ModConfig.Type.CLIENT));
    }

    @Test
    void hiderCancelsOnlyTheAmmoOverlayAndOnlyWithTheOptionOn() throws ReflectiveOperationException {
        assertEquals(List.of(
                "hideAmmoCountOverlay default: superbwarfare:ammo_count drawn",
                "hideAmmoCountOverlay default: minecraft:hotbar drawn",
                "hideAmmoCountOverlay true: superbwarfare:ammo_count hidden",
                "hideAmmoCountOverlay true: minecraft:hotbar drawn"), MixinLauncher.call("Example", "overlays"));
    }

    @Test
    void smokeCheckKeepsItsAnswersAndVisitsOnlySmokeDecoys() throws ReflectiveOperationException {
        assertEquals(List.of(
                "entity near a smoke decoy: NOT_IN_SMOKE false, 1 entities visited",
                "entity far from any: NOT_IN_SMOKE true, 1 entities visited",
                "smoke decoy: NOT_IN_SMOKE true, 1 entities visited"), MixinLauncher.call("Example", "smokeChecks"));
    }

    @Test
    void writerRunsOnlyForBuffersInTheModelFormat() throws ReflectiveOperationException {
        assertEquals(List.of(
                "model format, wrapped model format, other format, plain consumer",
                "written: [true, true, false, false]",
                "vertices received: [3, 3, 0, 0]"), MixinLauncher.call("Example", "writes"));
    }
}
