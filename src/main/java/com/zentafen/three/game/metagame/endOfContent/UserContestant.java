/*
 * Shows the player in a contest from preferences: the name and avatar are read on every call and
 * only a type tag is saved, so a stored contest always shows the current profile.
 */
package com.zentafen.three.game.metagame.endOfContent;

import com.zentafen.three.game.GameMain;

import app.contest.Contestant;
import app.data.JsonWriter2;

/**
 * The player in a contest list. Name and avatar are the profile's, kept in preferences, so every
 * contest shows the current ones.
 */
public final class UserContestant implements Contestant {

    public static final String USER_NAME_KEY = "USER_NAME_PREF_KEY";
    public static final String AVATAR_PIC_KEY = "UserContestant_AVATAR_PIC_REGION_KEY";

    /**
     * True once the player has picked an avatar.
     */
    public static boolean isUserHasProfilePic() {
        // Checks the key, not its value: once any region is stored this is true, even if it equals
        // the default.
        return GameMain.getPreferences().contains(AVATAR_PIC_KEY);
    }

    /**
     * The picked avatar region, or the first avatar before any pick.
     */
    public static String getUserAvatarPicRegion() {
        return GameMain.getPreferences().getString(AVATAR_PIC_KEY, FakeContestant.REGIONS[0]);
    }

    public static void setUserAvatarPicRegion(String region) {
        // flush writes the preferences out at once, so the pick survives a restart.
        GameMain.getPreferences().putString(AVATAR_PIC_KEY, region).flush();
    }

    @Override
    public String getId() {
        // A fixed id, the same in every contest.
        return "user";
    }

    /**
     * The name the player entered in the profile editor, "You" before that.
     */
    @Override
    public String getName() {
        return GameMain.getPreferences().getString(USER_NAME_KEY, "You");
    }

    @Override
    public String getRegion() {
        return getUserAvatarPicRegion();
    }

    /**
     * Only the tag is saved: ContestantEntry.fromJson makes a fresh UserContestant for it.
     */
    @Override
    public void fillFields(JsonWriter2 json) {
        json.put(UserContestant.class.getSimpleName(), "c");
    }
}
