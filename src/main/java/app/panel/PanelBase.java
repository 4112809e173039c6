/*
 * Base for overlays that register a top and a bottom panel under the keys UPPER_PANEL and
 * BOTTOM_PANEL; both getters look the child up by key and cast it.
 */
package app.panel;

import app.image.BoosterBase;

import app.scene.effects.ContainerGroup;

public abstract class PanelBase extends ContainerGroup {
   public final BoosterBase getBottomPanel() {
      return (BoosterBase)this.getChild("BOTTOM_PANEL");
   }

   public final ContainerGroup getUpperPanel() {
      return (ContainerGroup)this.getChild("UPPER_PANEL");
   }
}
