/*
 * Routes one ValueValidator interface to static checks on DivFocusTemplate.NextFocusIdsTemplate,
 * DivGallery and DivGalleryTemplate, with the check chosen by the constructor argument stored in
 * the final field c. isValid switches on c, casts the incoming Object to String, Integer or Double
 * as the target method needs, and returns that method's result. Values 0 to 28 each have their own
 * case, and all others fall through to DivGalleryTemplate.r.
 */
package com.yandex.div2;

import com.yandex.div.json.ValueValidator;

public final class h_2 implements ValueValidator {
    // selects which validator runs
    public final int c;

    @Override
    public final boolean isValid(Object object) {
        switch (this.c) {
            case 0: {
                return DivFocusTemplate.NextFocusIdsTemplate.f((String) object);
            }
            case 1: {
                return DivFocusTemplate.NextFocusIdsTemplate.g((String) object);
            }
            case 2: {
                return DivFocusTemplate.NextFocusIdsTemplate.a((String) object);
            }
            case 3: {
                return DivFocusTemplate.NextFocusIdsTemplate.e((String) object);
            }
            case 4: {
                // Example: new h_2(4).isValid(0.5) boxes 0.5 as a Double and returns
                // DivGallery.d(0.5).
                return DivGallery.d((Double) object);
            }
            case 5: {
                return DivGallery.q((Integer) object);
            }
            case 6: {
                return DivGallery.i((String) object);
            }
            case 7: {
                return DivGallery.t((String) object);
            }
            case 8: {
                return DivGallery.u((Integer) object);
            }
            case 9: {
                return DivGallery.e((Integer) object);
            }
            case 10: {
                return DivGallery.k((Integer) object);
            }
            case 11: {
                return DivGallery.p((Integer) object);
            }
            case 12: {
                return DivGallery.s((Double) object);
            }
            case 13: {
                return DivGallery.v((Integer) object);
            }
            case 14: {
                return DivGallery.o((Integer) object);
            }
            case 15: {
                return DivGallery.h((Integer) object);
            }
            case 16: {
                return DivGallery.c((Integer) object);
            }
            case 17: {
                return DivGallery.j((Integer) object);
            }
            case 18: {
                return DivGallery.a((Integer) object);
            }
            case 19: {
                return DivGallery.w((Integer) object);
            }
            case 20: {
                return DivGalleryTemplate.D((Double) object);
            }
            case 21: {
                return DivGalleryTemplate.m((Integer) object);
            }
            case 22: {
                return DivGalleryTemplate.u((Integer) object);
            }
            case 23: {
                return DivGalleryTemplate.w((String) object);
            }
            case 24: {
                return DivGalleryTemplate.j((String) object);
            }
            case 25: {
                return DivGalleryTemplate.C((Integer) object);
            }
            case 26: {
                return DivGalleryTemplate.h((Integer) object);
            }
            case 27: {
                return DivGalleryTemplate.k((Double) object);
            }
            case 28: {
                return DivGalleryTemplate.b((Integer) object);
            }
        }
        // Covers selector 29 and any out-of-range value, and casts the argument to Integer.
        return DivGalleryTemplate.r((Integer)object);
    }

    /**
     * Stores the selector as given, with no range check.
     */
    public h_2(int n) {
        this.c = n;
    }
}
