/*
 * Value key for a position in a grouped list. Kind 1 marks a child at a group and child position,
 * kind 2 marks a group, and unused slots are set to -1.
 */
package app.ui.feature.model;

import androidx.annotation.Nullable;

public class FeatureQuery
{
    public int kind;

    public int first;
    public int second;
    private int third;

    public static FeatureQuery create(int kind, int first, int second, int third)
    {
        FeatureQuery fq = allocate();

        fq.kind = kind;
        fq.first = first;
        fq.second = second;
        fq.third = third;

        return fq;
    }

    public static FeatureQuery createChild(int groupPosition, int childPosition)
    {
        return create(1, groupPosition, childPosition, -1);
    }

    public static FeatureQuery createGroup(int groupPosition)
    {
        return create(2, groupPosition, -1, -1);
    }

    private static FeatureQuery allocate()
    {
        return new FeatureQuery();
    }

    /**
     * Two queries are equal only when kind and all three slots match, which agrees with hashCode.
     * That lets them serve as hash keys, provided the public fields are not changed afterwards.
     */
    @Override
    public boolean equals(@Nullable Object o)
    {
        if (this == o) {
            return true;
        }
        else if (o == null || !(o instanceof FeatureQuery)) {
            return false;
        }
        else {
            FeatureQuery fq = (FeatureQuery) o;

            if (first != fq.first) {
                return false;
            }
            if (second != fq.second) {
                return false;
            }
            if (third != fq.third) {
                return false;
            }
            return (kind == fq.kind);
        }
    }

    @Override
    public int hashCode()
    {
        // Example: createGroup(3) hashes as 3, then 92, then 2851, then 88383.
        int result = first;

        result = 31 * result + second;
        result = 31 * result + third;
        result = 31 * result + kind;

        return result;
    }
}
