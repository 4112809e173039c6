package model;

/**
 * The state object each profile popup (app.popup.EditProfilePopup) creates along with itself. The
 * popup keeps its state in its own fields; nothing is read from or written to this holder.
 */
public final class StateHolder {
}
