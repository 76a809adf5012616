/*
 * Bottom-sheet dialog that explains why an item was discarded. It reads the item id and title from
 * its arguments, passes the id to a presenter, and renders the presenter's callback as an HTML
 * page in a WebView. showResults builds one paragraph per discarded feature, pairing what the user
 * selected or entered (read from the app's key matcher) with how the item is scored for that
 * feature (read from the database helper's DAOs). showError renders a single message instead.
 * Lookup failures become fallback text, so the page still renders, and the sheet closes through
 * the close button or by being hidden.
 */
package com.belbeza.lucid.mobile.app.views.why_discarded;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources2.App;
import app.resources2.AppConfig;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsHigh;
import app.resources2.ResourceIdsLow;
import app.callback.ViewClickListener;
import app.util2.AssetHelper;
import app.util2.ItalicTextFormatter;
import app.util3.CollectionUtils;
import app.util3.StringUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.BaseItem;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.FeatureType;
import com.belbeza.lucid.mobile.core.model.MatchType;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.NumericScore;
import com.belbeza.lucid.mobile.core.model.Score;
import com.belbeza.lucid.mobile.core.model.ScoreValue;

import timber.log.Timber;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Why discarded fragment.
 */
public class WhyDiscardedFragment
        extends
        BottomSheetDialogFragment
        implements
        WhyDiscardedView,
        ViewClickListener {
    /**
     * The item whose discarding is explained; it is -1 when the arguments carry no "_item_id". It
     * is also used to look up scores and the item name.
     */
    private int itemId;
    /**
     * The sheet title from the "_title" argument, or the default title resource when that argument
     * is empty.
     */
    private String pageTitle;

    /**
     * Behavior of the sheet's parent container, watched so the fragment can be dismissed when the
     * sheet is hidden.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private WhyDiscardedPresenter presenter;

    @BindView(ResourceIdsLow.closeButton)
    ImageButton closeButton;
    @BindView(ResourceIdsLow.title)
    TextView title;
    @BindView(ResourceIdsLow.webView)
    WebView webView;
    @BindView(ResourceIdsLow.progressBar)
    ProgressBar progressBar;


    @Override
    public void showProgress(boolean show) {
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showError(String errorMessage) {
        // Delegates to the two-argument version with a new Exception, so the log entry carries a
        // stack trace from this point.
        showError(errorMessage, new Exception());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Order matters here. The views must be bound before the presenter can call into them, and
        // the behavior can be looked up only after setContentView has placed the content view
        // inside the sheet's container, which becomes its parent.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // inflate the content view
        View contentView = View.inflate(getContext(), LayoutIds.whyDiscardedLayout, null);

        ButterKnife.bind(this, contentView);

        // attaches the view to the presenter
        presenter.attachView(this);

        dialog.setContentView(contentView);

        // dismiss the dialog once the sheet is hidden
        bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet,
                                  float slideOffset) {

            }

            @Override
            public void onStateChanged(View bottomSheet,
                                  int newState) {
                Timber.d("onStateChanged: %d", newState);

                // Hiding the sheet, for example by swiping it down, also dismisses the fragment.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }
        });

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is created here, before any view exists, so onCreateDialog and
        // onActivityCreated can attach to it. The arguments are expected to be set.
        presenter = new WhyDiscardedPresenterImpl();

        final Bundle args = getArguments();
        pageTitle = args.getString("_title");
        if (StringUtils.isEmpty(pageTitle)) {
            pageTitle = getString(ResourceIdsHigh.whyDiscardedTitle);
        }
        itemId = args.getInt("_item_id", -1);
    }

    @Override
    public void onDestroyView() {
        // Detaches before the views go away, so the presenter stops calling into them.
        presenter.detachView();

        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after the dialog's views are bound, so title and webView are available. The result
        // of loadItem comes back through showResults or showError.
        title.setText(pageTitle);

        // attaches the view to the presenter
        presenter.attachView(this);

        // tell the presenter to load the item into the view
        presenter.loadItem(itemId);
    }

    @Override
    @OnClick
    public void onViewClicked(View view) {
        Timber.d("onViewClicked...");

        // Only the close button is handled, and it is the only view the binding class wires to
        // this method.
        if (view.getId() == ResourceIdsLow.closeButton) {
            dismiss();
        }
    }

    @Override
    public void showError(String errorMessage,
                                  Throwable ex) {
        // Builds the same page shell as showResults, holding one paragraph with the error text
        // formatted with the item name, which is not bolded here.
        Timber.e(ex, "onError: %s", errorMessage);

        final String itemName = getEntityName(itemId);

        final StringBuffer html = new StringBuffer();
        html.append("<html><head xmlns:local=\"urn:local\">");
        html.append("<link href=\"assets/css/bootstrap.min.css\" rel=\"stylesheet\">");
        html.append("<link href=\"assets/css/template.css\" rel=\"stylesheet\">");
        html.append("</head>");
        html.append("<body><div class=\"container-fluid\">");

        html.append("<p class=\"mt-3\">");
        html.append(getString(ResourceIdsHigh.whyDiscardedError, itemName));
        html.append("</p>");

        html.append("</div></body>");
        html.append("</html>");

        showHtml(html.toString());
    }

    @Override
    public void showResults(List<Integer> discardedFeatureIds,
                                    List<Integer> retainedFeatureIds) {
        // The item name is wrapped in bold before being inserted into the message resource. For
        // example, discarded ids [4, 9] give the message paragraph followed by two feature
        // paragraphs from describeFeature.
        final String itemName = "<strong>".concat(getEntityName(itemId)).concat("</strong>");

        final StringBuffer html = new StringBuffer();
        html.append("<html><head xmlns:local=\"urn:local\">");
        html.append("<link href=\"assets/css/bootstrap.min.css\" rel=\"stylesheet\">");
        html.append("<link href=\"assets/css/template.css\" rel=\"stylesheet\">");
        html.append("</head>");
        html.append("<body><div class=\"container-fluid\">");

        // When there are no discarded ids, no paragraphs are added and the page shows an empty
        // container.
        if (CollectionUtils.isNotEmpty(discardedFeatureIds)) {
            html.append("<p class=\"mt-3\">");
            html.append(getString(ResourceIdsHigh.whyDiscardedMessage, itemName));
            html.append("</p>");

            for (int featureId : discardedFeatureIds) {
                html.append("<p>");
                html.append(describeFeature(featureId));
                html.append("</p>");
            }
        }

        html.append("</div></body>");
        html.append("</html>");

        showHtml(html.toString());
    }

    private void showHtml(final String html) {
        // Posts to the UI thread, so the progress bar and WebView are updated there whichever
        // thread called showResults or showError.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);

                // Relative stylesheet links such as assets/css/template.css resolve against this
                // asset base URL.
                final String baseUrl = AssetHelper.toAssetUrl("resources/");
                webView.loadDataWithBaseURL(baseUrl,
                        html,
                        "text/html",
                        "utf-8",
                        null);
            }
        });
    }

    /**
     * Builds a block with the feature name, followed by a Selected line and a Scored line, each
     * filled by the multistate or numeric helper for the feature's type. Other types leave the
     * line empty after its label. A failed feature lookup returns an empty string, which leaves
     * that paragraph blank.
     */
    private String describeFeature(int featureId) {
        try {
            final Feature feature = getDatabaseHelper().getFeatureDao().getFeature(featureId);

            final StringBuilder text = new StringBuilder();

            String featureName = "<strong>".concat(getFeatureName(feature)).concat("</strong>");
            text.append("<span>");
            text.append(featureName);
            text.append("&#58;</span>");
            text.append("<br/>");
            text.append("<span style='padding-left:1em;'>");
            // state or numeric...
            text.append(getString(ResourceIdsHigh.selectedLabel));
            text.append("&#58;&nbsp;");
            if (FeatureType.MULTISTATE == feature.getFeatureType()) {
                String selectedStates = describeSelectedStates(featureId);
                text.append(selectedStates);
            } else if (FeatureType.NUMERIC == feature.getFeatureType()) {
                String numericInput = describeNumericInput(feature);
                text.append(numericInput);
            }
            text.append("</span>");
            text.append("<br/>");
            text.append("<span style='padding-left:1em;'>");
            text.append(getString(ResourceIdsHigh.scoredLabel));
            text.append("&#58;&nbsp;"); // colon &#58; and space &nbsp;
            if (FeatureType.MULTISTATE == feature.getFeatureType()) {
                String scoredStates = describeScoredStates(featureId);
                text.append(scoredStates);
            } else if (FeatureType.NUMERIC == feature.getFeatureType()) {
                String scoredRanges = describeNumericScores(feature);
                text.append(scoredRanges);
            }
            text.append("</span>");
            text.append("<br/>");
            return text.toString();
        } catch (SQLException ex) {
            Timber.e(ex, "exception: %s", ex.getMessage());
        }
        return "";
    }

    /**
     * Lists the feature's states scored for this item. It skips missing scores and ABSENT or
     * NOT_SCOPED values, and adds any qualifier from describeScoreFlag after the name. Names are
     * joined with commas, with " and " before the last under MatchType.ALL_STATES and " or "
     * otherwise. For example, states Red, Blue scored RARE and Green give "Red, Blue (rarely) and
     * Green". Returns "Not scored" when no state qualifies and an empty string on database
     * failure.
     */
    private String describeScoredStates(int featureId) {
        final List<String> stateNames = new ArrayList<>();

        final int matchingType = App.getInstance().getKeyMatcher().getMatchingType();

        try {
            final List<Integer> stateIds = getDatabaseHelper().getStateDao()
                    .getStateIdsForFeature(featureId);
            for (int stateId : stateIds) {
                final Score score = getDatabaseHelper()
                        .getNormalScoreDao()
                        .getByStateId(stateId, itemId);

                if (score != null &&
                        score.getValue() != ScoreValue.ABSENT &&
                        score.getValue() != ScoreValue.NOT_SCOPED) {
                    String stateName = getStateName(stateId);

                    String flagName = describeScoreFlag(score.getValue());
                    if (StringUtils.isNotEmpty(flagName)) {
                        stateName = stateName.concat(" " + flagName);
                    }

                    stateNames.add(stateName);
                }
            }
        } catch (SQLException ex) {
            Timber.e(ex, "exception: %s", ex.getMessage());
            return "";
        }

        if (CollectionUtils.isEmpty(stateNames)) {
            return "Not scored";
        }

        final StringBuffer text = new StringBuffer();
        for (int i = 0; i < stateNames.size(); i++) {
            final String stateName = stateNames.get(i);

            // The first name gets no separator; the last is preceded by the conjunction and the
            // others by commas, so a single name is returned alone.
            if (text.length() > 0) {
                if (i + 1 == stateNames.size()) {
                    text.append(matchingType == MatchType.ALL_STATES ? " and " : " or ");
                } else {
                    text.append(", ");
                }
            }
            text.append(stateName);
        }
        return text.toString();
    }

    /**
     * Uses the same joining as describeScoredStates, but over the states the key matcher currently
     * has selected; returns "Not selected" when none are.
     */
    private String describeSelectedStates(int featureId) {
        final List<String> stateNames = new ArrayList<>();

        final int matchingType = App.getInstance().getKeyMatcher().getMatchingType();

        try {
            final List<Integer> stateIds = getDatabaseHelper().getStateDao()
                    .getStateIdsForFeature(featureId);
            for (int stateId : stateIds) {
                final boolean isSelected = App.getInstance().getKeyMatcher().isStateSelected(stateId);
                if (isSelected) {
                    stateNames.add(getStateName(stateId));
                }
            }
        } catch (SQLException ex) {
            Timber.e(ex, "exception: %s", ex.getMessage());
            return "";
        }

        if (CollectionUtils.isEmpty(stateNames)) {
            return "Not selected";
        }

        final StringBuffer text = new StringBuffer();
        for (int i = 0; i < stateNames.size(); i++) {
            final String stateName = stateNames.get(i);

            if (text.length() > 0) {
                if (i + 1 == stateNames.size()) {
                    text.append(matchingType == MatchType.ALL_STATES ? " and " : " or ");
                } else {
                    text.append(", ");
                }
            }
            text.append(stateName);
        }
        return text.toString();
    }

    /**
     * Shows the key matcher's stored input for this feature through its toString, plus the units
     * when set; returns "Not selected" when no input is stored.
     */
    private String describeNumericInput(Feature feature) {
        final NumericInputHolder holder = App.getInstance()
                .getKeyMatcher()
                .getFeatureInput(feature.getId());

        if (holder != null) {
            String inputText = holder.toString();
            if (StringUtils.isNotEmpty(feature.getUnits())) {
                inputText = inputText.concat(" " + feature.getUnits());
            }
            return inputText;
        }
        return "Not selected";
    }

    /**
     * Only COMMON, UNCERTAIN and COMMONLY_MISINTERPRETED scores produce text. Ranges are joined
     * with " or " before the last whatever the matching type, and the units are added once after
     * the whole list. For example, two common ranges with units mm give "1.0-2.0 or 4.0-5.0 mm".
     */
    private String describeNumericScores(Feature feature) {
        final List<String> ranges = new ArrayList<>();

        try {
            final List<NumericScore> scores = getDatabaseHelper()
                    .getNumericScoreDao()
                    .getScores(feature.getId(), itemId);

            for (NumericScore score : scores) {
                String text;
                switch (score.getValue()) {
                    case ScoreValue.COMMON:
                        text = formatScoreRange(score);
                        break;
                    case ScoreValue.UNCERTAIN:
                        text = "(?)";
                        break;
                    case ScoreValue.COMMONLY_MISINTERPRETED:
                        String range = formatScoreRange(score);
                        text = range.concat(" (by misinterpretation)");
                        break;

                    default:
                        // This continue applies to the enclosing for loop, so the score is skipped
                        // and nothing is added to ranges.
                        continue;
                }
                ranges.add(text);
            }
        } catch (SQLException ex) {
            Timber.e(ex, "exception: %s", ex.getMessage());
            return "";
        }

        if (CollectionUtils.isEmpty(ranges)) {
            return "Not scored";
        }

        final StringBuffer text = new StringBuffer();
        for (int i = 0; i < ranges.size(); i++) {
            final String range = ranges.get(i);

            if (text.length() > 0) {
                if (i + 1 == ranges.size()) {
                    text.append(" or ");
                } else {
                    text.append(", ");
                }
            }
            text.append(range);
        }

        // isNotBlank means units made only of whitespace are not added, unlike the isNotEmpty
        // check in describeNumericInput.
        if (StringUtils.isNotBlank(feature.getUnits())) {
            text.append(" " + feature.getUnits());
        }
        return text.toString();
    }

    /**
     * With HTML enabled, the name passes through ItalicTextFormatter and Html.toHtml, so its
     * italic spans become markup; otherwise the raw name is returned. A failed lookup gives
     * "entity:" followed by the id.
     */
    private String getEntityName(int id) {
        try {
            final BaseItem data = getDatabaseHelper().getEntityDao().getEntity(id);

            if (AppConfig.isHtmlEnabled()) {
                final Spanned spanned = ItalicTextFormatter.getSpanned(data.getName());
                return Html.toHtml(spanned);
            }
            return data.getName();
        } catch (SQLException ex) {
            Timber.e(ex, "exception: %s", ex.getMessage());
            return "entity:" + id;
        }
    }

    /**
     * A feature's own list name wins. A grouped feature (group id above 0) gets each ancestor's
     * name as a prefix, walking up until a group id of -1 or an ancestor with a list name, which
     * is used as the prefix and ends the walk. For example, Petal under Flower under Plant gives
     * "Plant > Flower > Petal". Features with no list name and a group id of 0 or below use their
     * plain name.
     */
    private String getFeatureName(Feature feature) {
        Feature currentFeature = feature;
        try {
            if (feature.hasListName()) {
                return feature.getListName();
            } else if (feature.getGroupId() > 0) {
                final StringBuilder result = new StringBuilder();

                result.append(currentFeature.getName());

                while (currentFeature.getGroupId() != -1) {
                    currentFeature = getDatabaseHelper().getFeatureDao().getFeature(currentFeature.getGroupId());

                    if (currentFeature.hasListName()) {
                        result.insert(0, currentFeature.getListName().concat(" > "));
                        break;
                    } else {
                        result.insert(0, currentFeature.getName().concat(" > "));
                    }
                }
                return result.toString();
            } else {
                return feature.getName();
            }
        } catch (SQLException ex) {
            Timber.e(ex, "exception: %s", ex.getMessage());
            // the id of the last feature resolved before the lookup failed
            return "feature:" + currentFeature.getId();
        }
    }

    /**
     * Every DAO lookup in this class goes through the App singleton's database helper.
     */
    private static DatabaseHelper getDatabaseHelper() {
        return App.getInstance().getDatabaseHelper();
    }

    /**
     * Writes the normal range and adds the outside limits only where they differ from it. For
     * example, outside 1.0, normal 2.0 to 5.0 and outside 7.0 give "(1.0-)2.0-5.0(-7.0)", while
     * equal limits give just "2.0-5.0".
     */
    private String formatScoreRange(NumericScore score) {
        final StringBuffer text = new StringBuffer();

        // outside min?
        if (Double.compare(score.getOutsideMin(), score.getNormalMin()) != 0) {
            final String range = "(" + Double.toString(score.getOutsideMin()) + "-)";
            text.append(range);
        }
        text.append(Double.toString(score.getNormalMin()));
        text.append("-");
        text.append(Double.toString(score.getNormalMax()));
        // outside max?
        if (Double.compare(score.getNormalMax(), score.getOutsideMax()) != 0) {
            final String range = "(-" + Double.toString(score.getOutsideMax()) + ")";
            text.append(range);
        }
        return text.toString();
    }

    /**
     * Qualifier added after a scored state's name; it is null for values that need none, which the
     * caller skips through its isNotEmpty check.
     */
    private String describeScoreFlag(byte scoreValue) {
        switch (scoreValue) {
            case ScoreValue.RARE:
                return "(rarely)";
            case ScoreValue.UNCERTAIN:
                return "(?)";
            case ScoreValue.COMMONLY_MISINTERPRETED:
            case ScoreValue.RARELY_MISINTERPRETED:
                return "(by misinterpretation)";

            default:
                return null;
        }
    }

    /**
     * On failure this falls back to "state:" followed by the id, without logging.
     */
    private String getStateName(int id) {
        try {
            return getDatabaseHelper().getStateDao().getStateName(id);
        } catch (SQLException ex) {
            return "state:" + id;
        }
    }

}
