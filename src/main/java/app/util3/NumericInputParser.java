/*
 * Turns typed text such as "5", "<5", ">= 2.5" or "1-5" into a NumericInputHolder. isValid and
 * parse share one pattern; parse reads the optional operator through parseOperator and builds the
 * holder with the matching factory, treating a missing or unrecognised operator as equality.
 */
package app.util3;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.NumericMethod;

import timber.log.Timber;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class to parse user input and return a NumericInputHolder.
 *
 */
public class NumericInputParser {

    /**
     * Group 1 is an optional prefix made of an optional number (group 2), at most one space, one
     * or two operator characters (group 3) and at most one space; group 4 is the required number.
     * For "1 - 5" group 2 is 1, group 3 is - and group 4 is 5.
     */
    private static Pattern PATTERN = Pattern.compile("((\\d*\\.?\\d+)?\\s{0,1}([<>\\-=]{1,2})\\s{0,1})?(\\d*\\.?\\d+)");

    public static final String TAG = NumericInputParser.class.getSimpleName();

    public static boolean isValid(String input) {
        AppLog.debug(TAG, "isValidInput: " + input);
        if (StringUtils.isNotEmpty(input)) {
            // Reject input made up only of characters other than digits, whitespace and operators.
            if (input.matches("[^\\s\\d\\.\\-<>=]+")) {
                return false;
            }
            // Unlike parse, the text is not trimmed here, so leading or trailing spaces make it
            // invalid.
            return PATTERN.matcher(input).matches();
        }
        return false;
    }

    public static NumericInputHolder parse(String input) {
        AppLog.debug(TAG, "parseInput: " + input);
        if (StringUtils.isNotEmpty(input)) {
            input = input.trim();
            Matcher matcher = PATTERN.matcher(input);
            if (matcher.matches()) {
                String lower = "";
                String upper;
                // Stays 0 when no operator is given, which the switch below sends to the equality
                // default.
                byte mode = 0;
                upper = matcher.group(4);
                if (matcher.group(1) != null) {
                    lower = matcher.group(2);
                    mode = parseOperator(matcher.group(3));
                }
                NumericInputHolder numericInput;
                // Only the range case uses group 2; for one-sided operators the number before the
                // operator is dropped, so "9<5" becomes less than 5.
                switch (mode) {
                    case NumericMethod.LT:
                        numericInput = NumericInputHolder.lt(upper);
                        break;
                    case NumericMethod.LTE:
                        numericInput = NumericInputHolder.lte(upper);
                        break;
                    case NumericMethod.GT:
                        numericInput = NumericInputHolder.gt(upper);
                        break;
                    case NumericMethod.GTE:
                        numericInput = NumericInputHolder.gte(upper);
                        break;
                    case NumericMethod.RANGE:
                        numericInput = NumericInputHolder.range(lower, upper);
                        break;
                    default:
                        numericInput = NumericInputHolder.eq(upper);
                        break;
                }
                return numericInput;
            }
        }
        return null;
    }

    /**
     * Parses the method (<, >, <=, >= or -) and returns the byte representation.
     *
     * @return 1 for <, 2 for <=, 3 for >, 4 for >=, 5 for -, otherwise 0
     */
    public static byte parseOperator(String method) {
        AppLog.debug(TAG, "parseMethod: " + method);
        if (StringUtils.isNotEmpty(method)) {
            method = method.trim();
            if ("<".equals(method)) {
                return NumericMethod.LT;
            } else if ("<=".equals(method)) {
                return NumericMethod.LTE;
            } else if (">".equals(method)) {
                return NumericMethod.GT;
            } else if (">=".equals(method)) {
                return NumericMethod.GTE;
            } else if ("-".equalsIgnoreCase(method)) {
                return NumericMethod.RANGE;
            }
            // Operator text that fits the pattern but is not listed, such as "=" or "<<", is
            // logged and yields 0, which parse treats as equality.
            Timber.w("unrecognised: %s", method);
        }
        return 0;
    }

}
