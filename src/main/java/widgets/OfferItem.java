/*
 * A concrete OfferBase that adds nothing to the offer layout.
 */
package widgets;

import shop.PackageCatalog;

public final class OfferItem extends OfferBase {

    public OfferItem(PackageCatalog.PackageInfo offer) {
        super(offer);
    }

}
