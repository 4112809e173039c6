/*
 * Refreshable panel that also accepts coin amounts to add to its shown total.
 */
package ui.panels;

import app.scene.effects.Refreshable;

public interface CoinsListener extends Refreshable {
    void addCoins(int coins);
}
