/*
 * Enumerates user actions; each constant holds the string that toString returns, e.g.
 * INVITATION_ACCEPTED gives "invitationAccept".
 */
package app.events;

public enum UserAction {

    CLICK("click"),
    INVITATION_ACCEPTED("invitationAccept");

    public String value;

    UserAction(String v) {
        value = v;
    }

    @Override
    final public String toString() {
        return value;
    }
}
