// Stand-in for Forge's RenderGuiOverlayEvent: posted before an overlay is drawn; cancelling skips it.
package net.minecraftforge.client.event;

import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderGuiOverlayEvent extends Event {
    public static class Pre extends RenderGuiOverlayEvent {
        private final NamedGuiOverlay overlay;

        public Pre(NamedGuiOverlay overlay) {
            this.overlay = overlay;
        }

        public NamedGuiOverlay getOverlay() {
            return overlay;
        }
    }
}
