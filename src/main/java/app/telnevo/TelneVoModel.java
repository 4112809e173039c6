/*
 * Adds nothing to BaseModel; every member it has is inherited.
 */
package app.telnevo;

import app.model.BaseModel;

public final class TelneVoModel extends BaseModel {
}
