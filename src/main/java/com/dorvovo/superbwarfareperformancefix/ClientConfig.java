/*
 * Builds a client-side Forge config spec with one boolean option, stored under the key
 * hideAmmoCountOverlay and false by default; both fields are set once in the static initializer.
 */
package com.dorvovo.superbwarfareperformancefix;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Client (per-player) options.
 */
public final class ClientConfig {
    public static final ForgeConfigSpec SPEC;

    /** When true the fix hides Superb Warfare's ammo count overlay. */
    public static final ForgeConfigSpec.BooleanValue HIDE_AMMO_COUNT;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // The builder attaches the preceding comment text to this key.
        HIDE_AMMO_COUNT = builder
                .comment("Hide Superb Warfare's ammo count overlay, shown while holding ammo or an ammo box.")
                .define("hideAmmoCountOverlay", false);
        SPEC = builder.build();
    }

    private ClientConfig() {}
}
