/*
 * Wraps two String checks on UrlVariableTemplate as a ValueValidator: selector 0 runs b, and any
 * other value of c runs a, with the argument cast to String.
 */
package com.yandex.div2;

import com.yandex.div.json.ValueValidator;

public final class g0_2 implements ValueValidator {
    // selects which validator runs
    public final int c;

    @Override
    public final boolean isValid(Object object) {
        switch (this.c) {
            case 0: {
                return UrlVariableTemplate.b((String) object);
            }
        }
        return UrlVariableTemplate.a((String)object);
    }

    public g0_2(int n) {
        this.c = n;
    }
}
