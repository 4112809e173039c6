/*
 * Immutable. PvpTournament.load fills it from a reply, using an empty string or 0 for a missing
 * field, and RoomPlayer.avatarRegion looks up region.
 */
package app.tournament;

/**
 * How a room player shows in the room: the name, the profile type (0 for a game profile) and the
 * avatar region, which the room server keeps under "url".
 */
public final class PlayerProfile {

    public final String name;
    public final int type;
    public final String region;

    public PlayerProfile(String name, int type, String region) {
        this.name = name;
        this.type = type;
        this.region = region;
    }
}
