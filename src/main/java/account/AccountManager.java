// Stand-in for the platform sign-in service (not part of this project): signed out until signIn, which signs in locally at once and runs the callback.
package account;

/**
 * Whether the player is signed in. EditProfile is offered only to a signed-in player; SignInPopup
 * signs in and then runs its callback.
 */
public final class AccountManager {

    /**
     * Public and static, so any code can read or set it; it starts false, and in this class only
     * signIn sets it.
     */
    public static boolean signedIn;

    private AccountManager() {
    }

    public static boolean isSignedIn() {
        return signedIn;
    }

    /**
     * Sets the flag before running the callback, so the callback already sees isSignedIn() as
     * true; a null callback just signs in.
     */
    public static void signIn(Runnable onSignedIn) {
        signedIn = true;
        if (onSignedIn != null) {
            onSignedIn.run();
        }
    }
}
