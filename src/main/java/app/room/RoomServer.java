/*
 * Holds the server endpoints as constants, built once at class loading from one base address. That
 * address comes from the system property named by URL_PROPERTY, or else from a local default on
 * DEFAULT_PORT. Set the property before the class is first used, because later changes have no
 * effect.
 */
package app.room;

/**
 * Where the game's servers are reached: the room server (PvP rooms, the PvP tournament and the
 * real leaderboard: /rooms/signToRoom, /rooms/updateParams, /rooms/exit), the person list the
 * bots take their names and pictures from (/api/data) and the compensation endpoint of the updates
 * and compensation popups (/compensation/compensation, /compensation/create, /compensation/delete).
 * The game's own servers can't be had, so the address is a setting that points at this machine:
 * the system property "rooms.server.url", by default http://127.0.0.1:18765, where a local
 * stand-in (stubs/host servers.RoomsServerStandIn) answers.
 */
public final class RoomServer {

    public static final String URL_PROPERTY = "rooms.server.url";
    public static final int DEFAULT_PORT = 18765;
    /**
     * System.getProperty returns the default only when the property is unset. The value should end
     * without a slash, since each path below is appended with a leading one.
     */
    public static final String BASE_URL = System.getProperty(URL_PROPERTY, "http://127.0.0.1:" + DEFAULT_PORT);

    public static final String SIGN_TO_ROOM_URL = BASE_URL + "/rooms/signToRoom";
    public static final String UPDATE_PARAMS_URL = BASE_URL + "/rooms/updateParams";
    public static final String EXIT_ROOM_URL = BASE_URL + "/rooms/exit";
    public static final String PERSONS_URL = BASE_URL + "/api/data?limit=50&quality=0";
    public static final String COMPENSATION_URL = BASE_URL + "/compensation/compensation";
    public static final String COMPENSATION_CREATE_URL = BASE_URL + "/compensation/create";
    public static final String COMPENSATION_DELETE_URL = BASE_URL + "/compensation/delete";

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private RoomServer() {
    }
}
