/*
 * Decides whether a value range, given as lower and upper doubles, satisfies a parsed numeric
 * condition. matches turns both doubles into BigDecimal and picks a comparison by the input's
 * method, falling back to equality for any method not listed. Each comparison builds BigDecimal
 * bounds from the input and rounds each HALF_UP to the scale of the value it is compared with, so
 * the test runs at that value's precision.
 */
package app.util3;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.NumericMethod;

import timber.log.Timber;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Compare two numbers using the NumericInputHolder as the operator to compare the values.
 *
 */
public class NumericInputMatcher {

    /**
     * Compare two values in the form of two doubles and a NumericInputHolder. The input's method defines the operator to use to compare the two incoming doubles.
     */
    public static boolean matches(double lower, double upper, NumericInputHolder input) {
        Timber.v("compareInput, lower:" + lower + ", upper:" + upper + ", method:" + input.getMethod());
        // The double constructor keeps the exact binary value, and its scale decides how finely
        // the input bounds are rounded; 2.0 gives scale 0.
        BigDecimal lowerValue = new BigDecimal(lower);
        BigDecimal upperValue = new BigDecimal(upper);
        boolean match;
        switch (input.getMethod()) {
            case NumericMethod.LT:
                match = matchesLessThan(lowerValue, upperValue, input);
                break;
            case NumericMethod.LTE:
                match = matchesLessOrEqual(lowerValue, upperValue, input);
                break;
            case NumericMethod.GT:
                match = matchesGreaterThan(lowerValue, upperValue, input);
                break;
            case NumericMethod.GTE:
                match = matchesGreaterOrEqual(lowerValue, upperValue, input);
                break;
            case NumericMethod.RANGE:
                match = matchesRange(lowerValue, upperValue, input);
                break;
            default:
                match = matchesEqual(lowerValue, upperValue, input);
                break;
        }
        if (match) {
            Timber.v("compareInput, match: lowerValue:" + lowerValue + ", upperValue:" + upperValue + ", input:" + input);
        }
        return match;
    }

    /**
     * Both bounds come from the input's upper value, and the range matches if either end lies
     * below it. With lower and upper 2.0 at scale 0, an input of 2.4 rounds to 2 and 2 < 2 fails,
     * while 2.6 rounds to 3 and matches.
     */
    private static boolean matchesLessThan(BigDecimal lowerValue, BigDecimal upperValue, NumericInputHolder input) {
        BigDecimal inputLowerValueBigDecimal = new BigDecimal(input.getUpper());
        inputLowerValueBigDecimal = inputLowerValueBigDecimal.setScale(lowerValue.scale(), RoundingMode.HALF_UP);
        BigDecimal inputUpperValueBigDecimal = new BigDecimal(input.getUpper());
        inputUpperValueBigDecimal = inputUpperValueBigDecimal.setScale(upperValue.scale(), RoundingMode.HALF_UP);
        return lowerValue.compareTo(inputLowerValueBigDecimal) < 0 || upperValue.compareTo(inputUpperValueBigDecimal) < 0;
    }

    /**
     * As matchesLessThan, but either end equal to the rounded input value also matches.
     */
    private static boolean matchesLessOrEqual(BigDecimal lowerValue, BigDecimal upperValue, NumericInputHolder input) {
        BigDecimal inputLowerValueBigDecimal = new BigDecimal(input.getUpper());
        inputLowerValueBigDecimal = inputLowerValueBigDecimal.setScale(lowerValue.scale(), RoundingMode.HALF_UP);
        BigDecimal inputUpperValueBigDecimal = new BigDecimal(input.getUpper());
        inputUpperValueBigDecimal = inputUpperValueBigDecimal.setScale(upperValue.scale(), RoundingMode.HALF_UP);
        return lowerValue.compareTo(inputLowerValueBigDecimal) <= 0 || upperValue.compareTo(inputUpperValueBigDecimal) <= 0;
    }

    /**
     * Matches when either end exceeds the input's upper value, rounded as in matchesLessThan.
     */
    private static boolean matchesGreaterThan(BigDecimal lowerValue, BigDecimal upperValue, NumericInputHolder input) {
        BigDecimal inputLowerValueBigDecimal = new BigDecimal(input.getUpper());
        inputLowerValueBigDecimal = inputLowerValueBigDecimal.setScale(lowerValue.scale(), RoundingMode.HALF_UP);
        BigDecimal inputUpperValueBigDecimal = new BigDecimal(input.getUpper());
        inputUpperValueBigDecimal = inputUpperValueBigDecimal.setScale(upperValue.scale(), RoundingMode.HALF_UP);
        return lowerValue.compareTo(inputLowerValueBigDecimal) > 0 || upperValue.compareTo(inputUpperValueBigDecimal) > 0;
    }

    /**
     * Inclusive form of matchesGreaterThan.
     */
    private static boolean matchesGreaterOrEqual(BigDecimal lowerValue, BigDecimal upperValue, NumericInputHolder input) {
        BigDecimal inputLowerValueBigDecimal = new BigDecimal(input.getUpper());
        inputLowerValueBigDecimal = inputLowerValueBigDecimal.setScale(lowerValue.scale(), RoundingMode.HALF_UP);
        BigDecimal inputUpperValueBigDecimal = new BigDecimal(input.getUpper());
        inputUpperValueBigDecimal = inputUpperValueBigDecimal.setScale(upperValue.scale(), RoundingMode.HALF_UP);
        return lowerValue.compareTo(inputLowerValueBigDecimal) >= 0 || upperValue.compareTo(inputUpperValueBigDecimal) >= 0;
    }

    /**
     * Matches when the input value falls inside [lower, upper], ends included: lower 1, upper 3
     * and input 2 give 1 <= 2 and 3 >= 2.
     */
    private static boolean matchesEqual(BigDecimal lowerValue, BigDecimal upperValue, NumericInputHolder input) {
        BigDecimal inputLowerValueBigDecimal = new BigDecimal(input.getUpper());
        inputLowerValueBigDecimal = inputLowerValueBigDecimal.setScale(lowerValue.scale(), RoundingMode.HALF_UP);
        BigDecimal inputUpperValueBigDecimal = new BigDecimal(input.getUpper());
        inputUpperValueBigDecimal = inputUpperValueBigDecimal.setScale(upperValue.scale(), RoundingMode.HALF_UP);
        return lowerValue.compareTo(inputLowerValueBigDecimal) <= 0 && upperValue.compareTo(inputUpperValueBigDecimal) >= 0;
    }

    /**
     * Uses both input bounds and, for ordered bounds, accepts the value range when it overlaps
     * [input lower, input upper], touching endpoints included.
     */
    private static boolean matchesRange(BigDecimal lowerValue, BigDecimal upperValue, NumericInputHolder numericInput) {
        BigDecimal inputLowerValueBigDecimal = new BigDecimal(numericInput.getLower());
        inputLowerValueBigDecimal = inputLowerValueBigDecimal.setScale(lowerValue.scale(), RoundingMode.HALF_UP);
        BigDecimal inputUpperValueBigDecimal = new BigDecimal(numericInput.getUpper());
        inputUpperValueBigDecimal = inputUpperValueBigDecimal.setScale(upperValue.scale(), RoundingMode.HALF_UP);

        // Value range starts at or before the input range and ends inside it: values 2-5 against
        // input 5-8 pass, since 2 <= 5, 5 >= 5 and 5 <= 8.
        if (lowerValue.compareTo(inputLowerValueBigDecimal) <= 0 && upperValue.compareTo(inputLowerValueBigDecimal) >= 0 && upperValue.compareTo(inputUpperValueBigDecimal) <= 0) {
            return true;
        }
        // Value range starts inside the input range and ends after it.
        if (inputLowerValueBigDecimal.compareTo(lowerValue) <= 0 && inputUpperValueBigDecimal.compareTo(lowerValue) >= 0 && inputUpperValueBigDecimal.compareTo(upperValue) <= 0) {
            return true;
        }
        // Value range lies wholly inside the input range.
        if (inputLowerValueBigDecimal.compareTo(lowerValue) <= 0 && inputUpperValueBigDecimal.compareTo(upperValue) >= 0) {
            return true;
        }
        // Value range covers the whole input range.
        if (lowerValue.compareTo(inputLowerValueBigDecimal) <= 0 && upperValue.compareTo(inputUpperValueBigDecimal) >= 0) {
            return true;
        }
        // No overlap: values 2-4 against input 5-8 fail all four tests.
        return false;
    }

}
