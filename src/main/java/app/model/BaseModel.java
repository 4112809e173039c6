package app.model;

/**
 * Common base of the event models. TelneVoModel, its only subclass, adds nothing to it, and no
 * caller reads a member through it, so the base declares none.
 */
public abstract class BaseModel {
}
