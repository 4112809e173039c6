/*
 * Resettable subclass whose public reset method throws a NullPointerException whenever invoked.
 */
package app.popup3;

import app.ui.Resettable;

public class ResettableActor extends Resettable {
    public void reset() {
        throw new NullPointerException();
    }
}
