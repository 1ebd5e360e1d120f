// Stand-in for Forge's IGuiOverlay: something drawn on the HUD.
package net.minecraftforge.client.gui.overlay;

public interface IGuiOverlay {
}
