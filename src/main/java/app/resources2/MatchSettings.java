/*
 * Mutable holder of three match options with plain getters and setters; a new instance starts with
 * both flags false and matchingType 0.
 */
package app.resources2;

/**
 * The match options: misinterpretations allowed, uncertain scores retained, matching type (0 any, 1 all).
 */
public class MatchSettings {
    private boolean allowMisints;
    private boolean retainUncerts;
    private int matchingType;

    public MatchSettings() {
    }

    public boolean isAllowMisints() {
        return allowMisints;
    }

    public void setAllowMisints(boolean allowMisints) {
        this.allowMisints = allowMisints;
    }

    public boolean isRetainUncerts() {
        return retainUncerts;
    }

    public void setRetainUncerts(boolean retainUncerts) {
        this.retainUncerts = retainUncerts;
    }

    public int getMatchingType() {
        return matchingType;
    }

    /**
     * No range check: any int is stored, not just 0 or 1.
     */
    public void setMatchingType(int matchingType) {
        this.matchingType = matchingType;
    }
}
