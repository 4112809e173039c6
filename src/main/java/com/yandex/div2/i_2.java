/*
 * Presents static checks from DivGalleryTemplate, DivGifImage, DivGifImageTemplate and DivGrid as
 * one ValueValidator. The constructor's int is kept in the final field c and picks a single check
 * for the object's life. isValid switches on it, casts the Object to the parameter type that check
 * takes, and returns its boolean unchanged. Cases 0 to 28 are explicit, and any other selector
 * reaches DivGrid.c.
 */
package com.yandex.div2;

import com.yandex.div.json.ValueValidator;

public final class i_2 implements ValueValidator {
    // selects which validator runs
    public final int c;

    @Override
    public final boolean isValid(Object object) {
        switch (this.c) {
            case 0: {
                return DivGalleryTemplate.z((Integer) object);
            }
            case 1: {
                return DivGalleryTemplate.l((Integer) object);
            }
            case 2: {
                return DivGalleryTemplate.s((Integer) object);
            }
            case 3: {
                return DivGalleryTemplate.a((Integer) object);
            }
            case 4: {
                return DivGalleryTemplate.t((Integer) object);
            }
            case 5: {
                return DivGalleryTemplate.p((Integer) object);
            }
            case 6: {
                return DivGifImage.j((String) object);
            }
            case 7: {
                return DivGifImage.e((String) object);
            }
            case 8: {
                return DivGifImage.o((Integer) object);
            }
            case 9: {
                return DivGifImage.k((Integer) object);
            }
            case 10: {
                // Example: new i_2(10).isValid(2.0) boxes 2.0 as a Double and returns
                // DivGifImage.s(2.0).
                return DivGifImage.s((Double) object);
            }
            case 11: {
                return DivGifImage.d((Double) object);
            }
            case 12: {
                return DivGifImage.g((Integer) object);
            }
            case 13: {
                return DivGifImage.h((Integer) object);
            }
            case 14: {
                return DivGifImage.c((String) object);
            }
            case 15: {
                return DivGifImage.a((String) object);
            }
            case 16: {
                return DivGifImageTemplate.r((String) object);
            }
            case 17: {
                return DivGifImageTemplate.l((String) object);
            }
            case 18: {
                return DivGifImageTemplate.p((String) object);
            }
            case 19: {
                return DivGifImageTemplate.x((String) object);
            }
            case 20: {
                return DivGifImageTemplate.q((Integer) object);
            }
            case 21: {
                return DivGifImageTemplate.t((Integer) object);
            }
            case 22: {
                return DivGifImageTemplate.h((Double) object);
            }
            case 23: {
                return DivGifImageTemplate.s((Double) object);
            }
            case 24: {
                return DivGifImageTemplate.c((Integer) object);
            }
            case 25: {
                return DivGifImageTemplate.a((Integer) object);
            }
            case 26: {
                return DivGrid.o((String) object);
            }
            case 27: {
                return DivGrid.j((String) object);
            }
            case 28: {
                return DivGrid.b((Integer) object);
            }
        }
        // Reached for selector 29 and for any value outside 0 to 28, such as -1, with the argument
        // cast to Integer.
        return DivGrid.c((Integer)object);
    }

    /**
     * No bounds check is made on the selector, and it cannot change later because c is final.
     */
    public i_2(int n) {
        this.c = n;
    }
}
