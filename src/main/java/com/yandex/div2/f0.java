/*
 * Adapts static String and Integer checks from DivVisibilityAction, DivVisibilityActionTemplate
 * and the integer, number, string and URL variable classes to the single ValueValidator interface.
 * The constructor stores an int in the final field c, so each instance stands for exactly one
 * check. isValid switches on c, casts the argument to the type that check expects and returns the
 * check's result unchanged. Selectors 0 to 28 each name a check, and every other value, negative
 * ones included, reaches the UrlVariable.b call at the end.
 */
package com.yandex.div2;

import com.yandex.div.json.ValueValidator;

public final class f0 implements ValueValidator {
    // selects which validator runs
    public final int c;

    @Override
    public final boolean isValid(Object object) {
        switch (this.c) {
            case 0: {
                return DivVisibilityAction.c((String) object);
            }
            case 1: {
                return DivVisibilityAction.d((String) object);
            }
            case 2: {
                // Example: new f0(2).isValid(7) boxes 7 as an Integer, casts it back and returns
                // DivVisibilityAction.g(7).
                return DivVisibilityAction.g((Integer) object);
            }
            case 3: {
                return DivVisibilityAction.a((Integer) object);
            }
            case 4: {
                return DivVisibilityAction.f((Integer) object);
            }
            case 5: {
                return DivVisibilityAction.b((Integer) object);
            }
            case 6: {
                return DivVisibilityAction.h((Integer) object);
            }
            case 7: {
                return DivVisibilityAction.e((Integer) object);
            }
            case 8: {
                return DivVisibilityActionTemplate.b((String) object);
            }
            case 9: {
                return DivVisibilityActionTemplate.h((String) object);
            }
            case 10: {
                return DivVisibilityActionTemplate.g((Integer) object);
            }
            case 11: {
                return DivVisibilityActionTemplate.e((Integer) object);
            }
            case 12: {
                return DivVisibilityActionTemplate.a((Integer) object);
            }
            case 13: {
                return DivVisibilityActionTemplate.c((Integer) object);
            }
            case 14: {
                return DivVisibilityActionTemplate.d((Integer) object);
            }
            case 15: {
                return DivVisibilityActionTemplate.f((Integer) object);
            }
            case 16: {
                return IntegerVariable.a((String) object);
            }
            case 17: {
                return IntegerVariable.b((String) object);
            }
            case 18: {
                return IntegerVariableTemplate.a((String) object);
            }
            case 19: {
                return IntegerVariableTemplate.b((String) object);
            }
            case 20: {
                return NumberVariable.a((String) object);
            }
            case 21: {
                return NumberVariable.b((String) object);
            }
            case 22: {
                return NumberVariableTemplate.b((String) object);
            }
            case 23: {
                return NumberVariableTemplate.a((String) object);
            }
            case 24: {
                return StrVariable.b((String) object);
            }
            case 25: {
                return StrVariable.a((String) object);
            }
            case 26: {
                return StrVariableTemplate.b((String) object);
            }
            case 27: {
                return StrVariableTemplate.a((String) object);
            }
            case 28: {
                return UrlVariable.a((String) object);
            }
        }
        // Reached for selector 29 and for any value outside 0 to 28, such as new f0(-1) or new
        // f0(40). An out-of-range selector therefore still runs this check rather than failing.
        return UrlVariable.b((String) object);
    }

    /**
     * Accepts any int without a range check, and the value chosen here fixes the check for the
     * instance's whole life.
     */
    public f0(int n) {
        this.c = n;
    }
}
