/*
 * Stage-lettered destroy_3matches regions come from the default atlas; reset restores the base
 * name.
 */
package app.effects3;

public final class Destroy3MatchesSprite extends NamedRegionSprite {

    public Destroy3MatchesSprite() {
        super("destroy_3matches");
    }

    @Override
    public final void reset() {
        name = "destroy_3matches";

        super.reset();
    }

}
