/*
 * Exposes static list checks from DivFocusTemplate, DivGallery, DivGalleryTemplate and DivGifImage
 * through the ListValidator interface. The constructor stores an int in the final field a, which
 * fixes one check per instance. isValid passes the list unchanged to the method that selector
 * names and returns its boolean. No cast is made, so every selector accepts any List.
 */
package com.yandex.div2;

import com.yandex.div.json.ListValidator;

import java.util.List;

public final class g_2 implements ListValidator {
    // selects which validator runs
    public final int a;

    @Override
    public final boolean isValid(List list) {
        switch (this.a) {
            case 0: {
                return DivFocusTemplate.b(list);
            }
            case 1: {
                return DivFocusTemplate.c(list);
            }
            case 2: {
                return DivFocusTemplate.a(list);
            }
            case 3: {
                return DivFocusTemplate.d(list);
            }
            case 4: {
                return DivGallery.l(list);
            }
            case 5: {
                return DivGallery.g(list);
            }
            case 6: {
                return DivGallery.r(list);
            }
            case 7: {
                return DivGallery.n(list);
            }
            case 8: {
                return DivGallery.f(list);
            }
            case 9: {
                return DivGallery.b(list);
            }
            case 10: {
                return DivGallery.m(list);
            }
            case 11: {
                return DivGalleryTemplate.v(list);
            }
            case 12: {
                return DivGalleryTemplate.x(list);
            }
            case 13: {
                return DivGalleryTemplate.B(list);
            }
            case 14: {
                return DivGalleryTemplate.A(list);
            }
            case 15: {
                return DivGalleryTemplate.i(list);
            }
            case 16: {
                return DivGalleryTemplate.q(list);
            }
            case 17: {
                return DivGalleryTemplate.o(list);
            }
            case 18: {
                return DivGalleryTemplate.e(list);
            }
            case 19: {
                return DivGalleryTemplate.y(list);
            }
            case 20: {
                return DivGalleryTemplate.g(list);
            }
            case 21: {
                return DivGalleryTemplate.f(list);
            }
            case 22: {
                return DivGalleryTemplate.c(list);
            }
            case 23: {
                return DivGalleryTemplate.n(list);
            }
            case 24: {
                return DivGalleryTemplate.d(list);
            }
            case 25: {
                return DivGifImage.n(list);
            }
            case 26: {
                return DivGifImage.q(list);
            }
            case 27: {
                return DivGifImage.p(list);
            }
            case 28: {
                return DivGifImage.r(list);
            }
        }
        // Selector 29 and every value outside 0 to 28 end here, so an out-of-range index still
        // runs DivGifImage.b rather than throwing.
        return DivGifImage.b(list);
    }

    /**
     * Stores the index with no range check, and it stays fixed for the instance's lifetime.
     */
    public g_2(int n) {
        this.a = n;
    }
}
