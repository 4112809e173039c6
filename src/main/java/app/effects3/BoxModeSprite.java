package app.effects3;

public final class BoxModeSprite extends NamedRegionSprite {

    public BoxModeSprite() {
        super("box_mode");
    }

    @Override
    public final void reset() {
        // Resets the stage-name prefix so a reused instance resolves box_mode regions.
        name = "box_mode";

        super.reset();
    }

}
