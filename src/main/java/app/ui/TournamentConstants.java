/*
 * Group subclass that only declares EMPTY_ROOM_INDEX, fixed at 0.
 */
package app.ui;

import app.scene.effects.BaseGroup;

public final class TournamentConstants extends BaseGroup {
   public static final int EMPTY_ROOM_INDEX = 0;
}
