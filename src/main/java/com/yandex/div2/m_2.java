/*
 * Routes one ListValidator to list checks on DivImage, DivImageBackground,
 * DivImageBackgroundTemplate, DivImageTemplate and DivIndicator. An instance is fixed to one check
 * by the int stored in the final field a at construction. isValid switches on it, forwards the
 * List unchanged and returns the static method's result. The list is not cast, so the accepted
 * argument type never varies with the selector.
 */
package com.yandex.div2;

import com.yandex.div.json.ListValidator;

import java.util.List;

public final class m_2 implements ListValidator {
    // selects which validator runs
    public final int a;

    @Override
    public final boolean isValid(List list) {
        switch (this.a) {
            case 0: {
                return DivImage.f(list);
            }
            case 1: {
                return DivImage.b(list);
            }
            case 2: {
                return DivImageBackground.c(list);
            }
            case 3: {
                return DivImageBackgroundTemplate.d(list);
            }
            case 4: {
                return DivImageBackgroundTemplate.a(list);
            }
            case 5: {
                return DivImageTemplate.d(list);
            }
            case 6: {
                return DivImageTemplate.l(list);
            }
            case 7: {
                return DivImageTemplate.v(list);
            }
            case 8: {
                return DivImageTemplate.r(list);
            }
            case 9: {
                return DivImageTemplate.q(list);
            }
            case 10: {
                return DivImageTemplate.b(list);
            }
            case 11: {
                return DivImageTemplate.c(list);
            }
            case 12: {
                return DivImageTemplate.z(list);
            }
            case 13: {
                return DivImageTemplate.m(list);
            }
            case 14: {
                return DivImageTemplate.y(list);
            }
            case 15: {
                return DivImageTemplate.n(list);
            }
            case 16: {
                return DivImageTemplate.C(list);
            }
            case 17: {
                return DivImageTemplate.e(list);
            }
            case 18: {
                return DivImageTemplate.A(list);
            }
            case 19: {
                return DivImageTemplate.j(list);
            }
            case 20: {
                return DivImageTemplate.s(list);
            }
            case 21: {
                return DivImageTemplate.w(list);
            }
            case 22: {
                return DivImageTemplate.g(list);
            }
            case 23: {
                return DivImageTemplate.B(list);
            }
            case 24: {
                return DivImageTemplate.t(list);
            }
            case 25: {
                return DivIndicator.a(list);
            }
            case 26: {
                return DivIndicator.k(list);
            }
            case 27: {
                return DivIndicator.l(list);
            }
            case 28: {
                return DivIndicator.m(list);
            }
        }
        // Selector 29 and every value outside 0 to 28 run DivIndicator.s here.
        return DivIndicator.s(list);
    }

    /**
     * No range check is made on the index.
     */
    public m_2(int n) {
        this.a = n;
    }
}
