package com.dorvovo.superbwarfareperformancefix;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod("superbwarfareperformancefix")
public final class SuperbWarfarePerformanceFix {
    public SuperbWarfarePerformanceFix() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
    }
}
