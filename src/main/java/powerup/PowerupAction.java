/*
 * A callback per booster: use receives the column and row of the touched cell.
 */
package powerup;

/**
 * A booster applied to the touched cell while its guide is shown.
 */
public interface PowerupAction {
    void use(int column, int row);
}
