/*
 * Cancels the ammo count HUD overlay before it renders whenever the HIDE_AMMO_COUNT client option
 * is enabled; Forge registers the static handler on the client event bus.
 */
package com.dorvovo.superbwarfareperformancefix.client;

import com.atsuishio.superbwarfare.client.overlay.AmmoCountOverlay;
import com.dorvovo.superbwarfareperformancefix.ClientConfig;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "superbwarfareperformancefix", value = Dist.CLIENT)
public final class AmmoCountHider {
    private AmmoCountHider() {
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
        // Matches by identity against the overlay singleton and reads the config on every event,
        // so other overlays always render.
        if (event.getOverlay().overlay() == AmmoCountOverlay.INSTANCE && ClientConfig.HIDE_AMMO_COUNT.get()) {
            event.setCanceled(true);
        }
    }
}
