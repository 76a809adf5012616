/*
 * Pairs an Integer with a Boolean; the private constructor leaves the static factory as the only
 * way to create one.
 */
package app.pair;

import app.pair.base.BasePair;

public class IntBoolPair extends BasePair<Integer,Boolean> {

    private IntBoolPair(Integer first, Boolean second) {
        super(first, second);
    }

    public static IntBoolPair of(final Integer first, final Boolean second) {
        return new IntBoolPair(first, second);
    }

}
