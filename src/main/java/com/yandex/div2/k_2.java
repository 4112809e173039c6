/*
 * Bundles static Double, Integer and String checks from DivGrid, DivGridTemplate, DivImage,
 * DivImageBackground and DivImageBackgroundTemplate behind ValueValidator. The final field c, set
 * once from the constructor, decides which single check an instance performs. isValid switches on
 * c, casts the Object to that check's parameter type, and returns its result. Each of 0 to 28 has
 * a case, and every other value falls to DivImageBackgroundTemplate.b.
 */
package com.yandex.div2;

import com.yandex.div.json.ValueValidator;

public final class k_2 implements ValueValidator {
    // selects which validator runs
    public final int c;

    @Override
    public final boolean isValid(Object object) {
        switch (this.c) {
            case 0: {
                return DivGrid.s((Double) object);
            }
            case 1: {
                return DivGrid.f((Double) object);
            }
            case 2: {
                return DivGrid.d((Integer) object);
            }
            case 3: {
                return DivGrid.n((Integer) object);
            }
            case 4: {
                return DivGrid.l((Integer) object);
            }
            case 5: {
                return DivGrid.t((Integer) object);
            }
            case 6: {
                return DivGridTemplate.r((String) object);
            }
            case 7: {
                return DivGridTemplate.C((String) object);
            }
            case 8: {
                return DivGridTemplate.l((Integer) object);
            }
            case 9: {
                return DivGridTemplate.a((Integer) object);
            }
            case 10: {
                return DivGridTemplate.b((Double) object);
            }
            case 11: {
                return DivGridTemplate.m((Double) object);
            }
            case 12: {
                return DivGridTemplate.t((Integer) object);
            }
            case 13: {
                return DivGridTemplate.o((Integer) object);
            }
            case 14: {
                return DivGridTemplate.p((Integer) object);
            }
            case 15: {
                return DivGridTemplate.x((Integer) object);
            }
            case 16: {
                return DivImage.h((String) object);
            }
            case 17: {
                return DivImage.o((String) object);
            }
            case 18: {
                return DivImage.r((String) object);
            }
            case 19: {
                return DivImage.i((Integer) object);
            }
            case 20: {
                return DivImage.d((Integer) object);
            }
            case 21: {
                // Example: new k_2(21).isValid(1.5) boxes 1.5 as a Double and returns
                // DivImage.g(1.5).
                return DivImage.g((Double) object);
            }
            case 22: {
                return DivImage.a((Double) object);
            }
            case 23: {
                return DivImage.e((Integer) object);
            }
            case 24: {
                return DivImage.k((Integer) object);
            }
            case 25: {
                return DivImage.q((String) object);
            }
            case 26: {
                return DivImageBackground.a((Double) object);
            }
            case 27: {
                return DivImageBackground.b((Double) object);
            }
            case 28: {
                return DivImageBackgroundTemplate.c((Double) object);
            }
        }
        // Selector 29 and any other value outside 0 to 28 land here, with a Double cast.
        return DivImageBackgroundTemplate.b((Double)object);
    }

    /**
     * The selector is stored without a range check.
     */
    public k_2(int n) {
        this.c = n;
    }
}
