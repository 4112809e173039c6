/*
 * Container base whose subclasses map a booster id to its BoostBase child.
 */
package app.image;

import app.scene.effects.ContainerGroup;
import game.boost.BoostBase;

public abstract class BoosterBase extends ContainerGroup
{
    public abstract BoostBase findBooster(String boosterId);
}
