/*
 * Lets list checks from DivGifImage, DivGifImageTemplate and DivGrid be used through
 * ListValidator, one check per instance. The int passed to the constructor is stored in the final
 * field a. isValid switches on it and hands the List straight to the matching static method,
 * returning its result. No cast is done, so any List is accepted whatever the selector.
 */
package com.yandex.div2;

import com.yandex.div.json.ListValidator;

import java.util.List;

public final class j_2 implements ListValidator {
    // selects which validator runs
    public final int a;

    @Override
    public final boolean isValid(List list) {
        switch (this.a) {
            case 0: {
                return DivGifImage.m(list);
            }
            case 1: {
                return DivGifImage.i(list);
            }
            case 2: {
                return DivGifImage.f(list);
            }
            case 3: {
                return DivGifImage.l(list);
            }
            case 4: {
                return DivGifImageTemplate.k(list);
            }
            case 5: {
                return DivGifImageTemplate.b(list);
            }
            case 6: {
                return DivGifImageTemplate.j(list);
            }
            case 7: {
                return DivGifImageTemplate.w(list);
            }
            case 8: {
                return DivGifImageTemplate.B(list);
            }
            case 9: {
                return DivGifImageTemplate.e(list);
            }
            case 10: {
                return DivGifImageTemplate.n(list);
            }
            case 11: {
                return DivGifImageTemplate.g(list);
            }
            case 12: {
                return DivGifImageTemplate.v(list);
            }
            case 13: {
                return DivGifImageTemplate.f(list);
            }
            case 14: {
                return DivGifImageTemplate.y(list);
            }
            case 15: {
                return DivGifImageTemplate.d(list);
            }
            case 16: {
                return DivGifImageTemplate.o(list);
            }
            case 17: {
                return DivGifImageTemplate.i(list);
            }
            case 18: {
                return DivGifImageTemplate.m(list);
            }
            case 19: {
                return DivGifImageTemplate.z(list);
            }
            case 20: {
                return DivGifImageTemplate.A(list);
            }
            case 21: {
                return DivGifImageTemplate.u(list);
            }
            case 22: {
                return DivGrid.e(list);
            }
            case 23: {
                return DivGrid.p(list);
            }
            case 24: {
                return DivGrid.i(list);
            }
            case 25: {
                return DivGrid.m(list);
            }
            case 26: {
                return DivGrid.g(list);
            }
            case 27: {
                return DivGrid.r(list);
            }
            case 28: {
                return DivGrid.a(list);
            }
        }
        // Selector 29, and any value outside 0 to 28, ends up running DivGrid.q instead of raising
        // an error.
        return DivGrid.q(list);
    }

    /**
     * Accepts any int, and the choice cannot be changed after construction because a is final.
     */
    public j_2(int n) {
        this.a = n;
    }
}
