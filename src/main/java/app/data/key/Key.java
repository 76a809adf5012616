/*
 * Serializable settings bean for one key: identity fields (id, name, version, title), a media
 * path, paths for its info pages, and flags that switch features on or off. Every flag starts true
 * and matchingType starts at 0, so a freshly constructed Key has all features enabled until
 * setters say otherwise. Values go in through setters and come out through getters, and nothing
 * here checks them or links one to another. Keys holds these and looks them up by id.
 */
package app.data.key;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class Key implements Serializable {

    /**
     * Boxed so that an unset id stays null; Keys.getKeyById never matches a Key whose id is null.
     */
    private Integer id;
    private String name;
    private int version;
    private String title;
    private String mediaPath;
    /**
     * Both default to true; retainUncerts is read and written through getRetainUncertain and
     * setRetainUncertain, not through accessors named after the field.
     */
    private boolean allowMisints = true;
    private boolean retainUncerts = true;
    private int matchingType = 0;
    /**
     * Feature switches, all on by default; each has a plain getter and setter, and no flag depends
     * on another.
     */
    private boolean enableAbout = true;
    private boolean enableBest = true;
    private boolean enableDifferences = true;
    private boolean enableGlossary = true;
    private boolean enableHistory = true;
    private boolean enableHowTo = true;
    private boolean enableReporting = true;
    private boolean enableSearch = true;
    private boolean enableWelcome = true;
    private boolean enableTerms = true;
    private boolean enableTutorial = true;

    /**
     * Page paths start null and only change when a setter is called; nothing here supplies a
     * default path when a page is enabled but its path is null.
     */
    private String aboutPath;
    private String glossaryPath;
    private String howToPath;
    private String termsPath;
    private String tutorialPath;
    private String welcomePath;

    /**
     * Leaves every field at its declared default, so the bean is filled in by setters after
     * creation.
     */
    public Key() {
    }

    public void setEnableAbout(boolean enableAbout) {
        this.enableAbout = enableAbout;
    }

    public void setEnableBest(boolean enableBest) {
        this.enableBest = enableBest;
    }

    public void setEnableDifferences(boolean enableDifferences) {
        this.enableDifferences = enableDifferences;
    }

    public void setEnableGlossary(boolean enableGlossary) {
        this.enableGlossary = enableGlossary;
    }

    public void setEnableHistory(boolean enableHistory) {
        this.enableHistory = enableHistory;
    }

    public void setEnableHowTo(boolean enableHowTo) {
        this.enableHowTo = enableHowTo;
    }

    public void setEnableReporting(boolean enableReporting) {
        this.enableReporting = enableReporting;
    }

    public void setEnableSearch(boolean enableSearch) {
        this.enableSearch = enableSearch;
    }

    public void setEnableWelcome(boolean enableWelcome) {
        this.enableWelcome = enableWelcome;
    }

    public void setEnableTerms(boolean enableTerms) {
        this.enableTerms = enableTerms;
    }

    public void setEnableTutorial(boolean enableTutorial) {
        this.enableTutorial = enableTutorial;
    }

    public void setGlossaryPath(String glossaryPath) {
        this.glossaryPath = glossaryPath;
    }

    public void setHowToPath(String howToPath) {
        this.howToPath = howToPath;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Kept exactly as passed, with no range check; callers decide what each number means.
     */
    public void setMatchingType(int matchingType) {
        this.matchingType = matchingType;
    }

    /**
     * Stored as given, with no existence check or normalising of separators.
     */
    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes the retainUncerts field even though the parameter is named retainUncertain.
     */
    public void setRetainUncertain(boolean retainUncertain) {
        this.retainUncerts = retainUncertain;
    }

    public void setTermsPath(String termsPath) {
        this.termsPath = termsPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTutorialPath(String tutorialPath) {
        this.tutorialPath = tutorialPath;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Getters return the stored references directly, so a null path means its setter was never
     * called or was given null.
     */
    public String getAboutPath() {
        return aboutPath;
    }

    public boolean getAllowMisints() {
        return allowMisints;
    }

    public boolean getEnableAbout() {
        return enableAbout;
    }

    public boolean getEnableBest() {
        return enableBest;
    }

    public boolean getEnableDifferences() {
        return enableDifferences;
    }

    public boolean getEnableGlossary() {
        return enableGlossary;
    }

    public boolean getEnableHistory() {
        return enableHistory;
    }

    public boolean getEnableHowTo() {
        return enableHowTo;
    }

    public boolean getEnableReporting() {
        return enableReporting;
    }

    public boolean getEnableSearch() {
        return enableSearch;
    }

    public boolean getEnableWelcome() {
        return enableWelcome;
    }

    public boolean getEnableTerms() {
        return enableTerms;
    }

    public boolean getEnableTutorial() {
        return enableTutorial;
    }

    public String getGlossaryPath() {
        return glossaryPath;
    }

    public String getHowToPath() {
        return howToPath;
    }

    public Integer getId() {
        return id;
    }

    public int getMatchingType() {
        return matchingType;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getName() {
        return name;
    }

    public boolean getRetainUncertain() {
        return retainUncerts;
    }

    public String getTermsPath() {
        return termsPath;
    }

    public String getTitle() {
        return title;
    }

    public String getTutorialPath() {
        return tutorialPath;
    }

    public int getVersion() {
        return version;
    }

    public String getWelcomePath() {
        return welcomePath;
    }

    public void setAboutPath(String aboutPath) {
        this.aboutPath = aboutPath;
    }

    public void setAllowMisints(boolean allowMisints) {
        this.allowMisints = allowMisints;
    }

    /**
     * Builds one line of the form "Key[id=...,name=...,...]" for logging; null fields print as
     * "null" because StringBuilder.append renders null references that way.
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("id=");
        buf.append(id);
        buf.append(",name=");
        buf.append(name);
        buf.append(",version=");
        buf.append(version);
        buf.append(",title=");
        buf.append(title);
        buf.append(",mediaPath=");
        buf.append(mediaPath);
        buf.append(",allowMisints=");
        buf.append(allowMisints);
        buf.append(",retainUncerts=");
        buf.append(retainUncerts);
        buf.append(",matchingType=");
        buf.append(matchingType);
        buf.append(",enableAbout=");
        buf.append(enableAbout);
        buf.append(",enableBest=");
        buf.append(enableBest);
        buf.append(",enableDifferences=");
        buf.append(enableDifferences);
        buf.append(",enableGlossary=");
        buf.append(enableGlossary);
        buf.append(",enableHowTo=");
        buf.append(enableHowTo);
        buf.append(",enableHistory=");
        buf.append(enableHistory);
        buf.append(",enableReporting=");
        buf.append(enableReporting);
        buf.append(",enableTerms=");
        buf.append(enableTerms);
        buf.append(",enableTutorial=");
        buf.append(enableTutorial);
        buf.append(",aboutPath=");
        buf.append(aboutPath);
        buf.append(",glossaryPath=");
        buf.append(glossaryPath);
        buf.append(",howToPath=");
        buf.append(howToPath);
        buf.append(",termsPath=");
        buf.append(termsPath);
        buf.append(",tutorialPath=");
        buf.append(tutorialPath);
        buf.append(",welcomePath=");
        buf.append(welcomePath);
        return "Key[" + buf.toString() + "]";
    }

}
