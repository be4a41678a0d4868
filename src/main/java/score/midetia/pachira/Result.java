package score.midetia.pachira;

/**
 * One line's pronunciation score as the Pachira engine reports it and the app stores it as JSON.
 */
public class Result {
    public int dialog_id;
    public int pitch;
    public int rhythm;
    public int tone;
    public int score_count;
    public int score_perfect;
}
