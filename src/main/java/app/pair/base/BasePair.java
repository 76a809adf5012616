/*
 * Keeps the two values of a pair in final fields, set once by subclass constructors, and returns
 * them from the getters that Pair declares.
 */
package app.pair.base;

public abstract class BasePair<L, R> extends Pair<L, R> {

    private final L first;
    private final R second;

    protected BasePair(final L first, final R second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public L getFirst() {
        return first;
    }

    @Override
    public R getSecond() {
        return second;
    }

}
