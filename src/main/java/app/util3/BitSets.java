package app.util3;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Set;

/**
 * Various calculations done using BitSets.
 */
public class BitSets {

    /**
     * Counts the set bits in the BitSet.
     */
    public final static int cardinality(BitSet bitSet) {
        // Walks every set bit, giving the same result as BitSet.cardinality().
        int setBits = 0;
        for (int i = bitSet.nextSetBit(0); i >= 0; i = bitSet.nextSetBit(i + 1)) {
            ++setBits;
        }
        return setBits;
    }

    /**
     * Converts a BitSet to a Set<Integer>
     */
    public final static Set<Integer> toSet(BitSet bitSet) {
        Set<Integer> set = CollectionUtils.newSet();
        // nextSetBit jumps to the next set bit, then i++ steps past it. {1, 4} yields 1 then 4,
        // then -1 ends the loop.
        for (int i = 0; (i = bitSet.nextSetBit(i)) >= 0; i++) {
            set.add(i);
        }
        return set;
    }

    /**
     * Converts a BitSet to a List<Integer>
     */
    public final static List<Integer> toList(BitSet bitSet) {
        // size() is the allocated bit space, not the set-bit count, so the capacity may exceed the
        // result. Indexes come out ascending.
        List<Integer> list = new ArrayList<Integer>(bitSet.size());
        for (int i = 0; (i = bitSet.nextSetBit(i)) >= 0; i++) {
            list.add(i);
        }
        return list;
    }

}
