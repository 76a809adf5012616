package app.util2;

import app.resources2.App;
import app.util3.AppLog;
import match.session.KeyMatcher;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.NumericRange;

import java.sql.SQLException;
import java.util.Set;

public class ScoreRanges {

    private static final String TAG = ScoreRanges.class.getSimpleName();

    public static NumericRange getScoreRange(int featureId) {
        // collect the current candidates...
        Set<Integer> entityIds = getKeyMatcher().getAllMatchedEntityIds();
        // Both bounds stay -1.0 when the query throws SQLException, so callers get a -1 to -1
        // range instead of an exception.
        Double min = -1.0;
        Double max = -1.0;

        try {
            // The matched set is read again on every call, so the range follows the current
            // selection.
            androidx.core.util.Pair<Double, Double> range = getDatabase().getNumericScoreDao().getScoreRange(featureId, entityIds);
            min = range.first;
            max = range.second;
        } catch (SQLException e) {
            AppLog.error(TAG, "Exception: " + e.getMessage(), e);
        }

        return new NumericRange(min, max);
    }

    private static KeyMatcher getKeyMatcher() {
        return App.getInstance().getKeyMatcher();
    }

    private static DatabaseHelper getDatabase() { return App.getInstance().getDatabaseHelper(); }

}
