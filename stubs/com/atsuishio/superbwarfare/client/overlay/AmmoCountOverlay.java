// Stand-in for Superb Warfare's AmmoCountOverlay: the ammo count drawn on the HUD.
package com.atsuishio.superbwarfare.client.overlay;

import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class AmmoCountOverlay implements IGuiOverlay {
    public static final AmmoCountOverlay INSTANCE = new AmmoCountOverlay();
}
