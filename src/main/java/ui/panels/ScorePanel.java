/*
 * A HudPanelStyler with nothing added; VictoryPanel holds one as scorePanel.
 */
package ui.panels;

public final class ScorePanel extends HudPanelStyler {
}
