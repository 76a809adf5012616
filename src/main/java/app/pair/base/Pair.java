package app.pair.base;

/**
 * An immutable pair of two values.
 */
public abstract class Pair<L, R> {

    public abstract L getFirst();

    public abstract R getSecond();

    @Override
    public String toString() {
        return "(" + getFirst() + "," + getSecond() + ")";
    }
}
