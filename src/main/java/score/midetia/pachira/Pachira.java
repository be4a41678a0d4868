package score.midetia.pachira;

/**
 * Stand-in for the Pachira native scoring engine, which cannot be had here. Only its settings key
 * remains: CopyFileFromAssets marks with it whether the engine's model files still need copying.
 * ScoreExecute computes no score without the engine.
 */
public class Pachira {
    public static final String PACHIRA_VERSION_CODE = "pachira_version_code";
}
