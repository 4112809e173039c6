/*
 * Makes list checks on DivGrid, DivGridTemplate and DivImage usable as a ListValidator, one check
 * per instance. The constructor's int goes into the final field a. isValid switches on it and
 * passes the List as is to the static method that index names, returning its boolean. Since
 * nothing is cast, any List fits every selector.
 */
package com.yandex.div2;

import com.yandex.div.json.ListValidator;

import java.util.List;

public final class l_2 implements ListValidator {
    // selects which validator runs
    public final int a;

    @Override
    public final boolean isValid(List list) {
        switch (this.a) {
            case 0: {
                return DivGrid.h(list);
            }
            case 1: {
                return DivGrid.k(list);
            }
            case 2: {
                return DivGridTemplate.f(list);
            }
            case 3: {
                return DivGridTemplate.n(list);
            }
            case 4: {
                return DivGridTemplate.q(list);
            }
            case 5: {
                return DivGridTemplate.v(list);
            }
            case 6: {
                return DivGridTemplate.i(list);
            }
            case 7: {
                return DivGridTemplate.A(list);
            }
            case 8: {
                return DivGridTemplate.e(list);
            }
            case 9: {
                return DivGridTemplate.j(list);
            }
            case 10: {
                return DivGridTemplate.d(list);
            }
            case 11: {
                return DivGridTemplate.w(list);
            }
            case 12: {
                return DivGridTemplate.k(list);
            }
            case 13: {
                return DivGridTemplate.h(list);
            }
            case 14: {
                return DivGridTemplate.B(list);
            }
            case 15: {
                return DivGridTemplate.z(list);
            }
            case 16: {
                return DivGridTemplate.s(list);
            }
            case 17: {
                return DivGridTemplate.u(list);
            }
            case 18: {
                return DivGridTemplate.g(list);
            }
            case 19: {
                return DivGridTemplate.y(list);
            }
            case 20: {
                return DivGridTemplate.D(list);
            }
            case 21: {
                return DivGridTemplate.c(list);
            }
            case 22: {
                return DivImage.t(list);
            }
            case 23: {
                return DivImage.m(list);
            }
            case 24: {
                return DivImage.l(list);
            }
            case 25: {
                return DivImage.s(list);
            }
            case 26: {
                return DivImage.c(list);
            }
            case 27: {
                return DivImage.n(list);
            }
            case 28: {
                return DivImage.p(list);
            }
        }
        // Handles selector 29 and any out-of-range index, so a bad index still runs DivImage.j
        // rather than failing.
        return DivImage.j(list);
    }

    /**
     * Stores the index without validation, and it stays fixed because a is final.
     */
    public l_2(int n) {
        this.a = n;
    }
}
