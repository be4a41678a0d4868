/*
 * Builds indexed feature and match file names, derives the voice-activity wav path from a
 * recording path, and turns a Result's pitch, rhythm and tone into a whole-number level.
 */
package score.midetia.pachira;

public class ScoreExecute {
	static Object sScoreLocker = new Object();
	boolean scoreLocker = false;
	String FEATURE_NAME = "LOACL_WAV_EXTRACT.FEA";
	String MATCH_NAME = "WORD.MATCH";

	public String getFEATURE_NAME(int index) {
		// The index goes before the name, so index 3 gives "3LOACL_WAV_EXTRACT.FEA".
		return index + FEATURE_NAME;
	}

	public String getMATCH_NAME(int index) {
		return index + MATCH_NAME;
	}

	public static String getVadFilePath(String filePath) {
		// String.replace changes every ".wav" in the path, so "a.wav" becomes "a_vad.wav".
		String ret = filePath.replace(".wav", "_vad.wav");
		return ret;
	}
	public static int getResultLevel(Result result)
	{
		// Weights are 0.03, 0.04 and 0.03; pitch 80, rhythm 90, tone 70 give 8.1, and the cast
		// truncates it to 8.
		int score = (int) (result.pitch*0.03 + result.rhythm*0.04 +result.tone*0.03);
		// The increment makes that example return 9.
		score++;
		return score;
	}

	public static int initScore() {
		return 0;
	}

	 private boolean removeUselessFile(String filePath) {
	 return true;
	 }
	
	 private int extractFeature(String vad_path, String feature, String
	 dialog) {
	 return 0;
	 }
	
	 private int compareFeature(String match_path, String feature_path, String
	 sourceText, Result result) {
	 return 0;
	 }
	
	 private boolean handleWav(String wav_path) {
	 return false;
	 }
	
	 private boolean createFolder(String filePath) {
		 return false;
	 }
	
	public int doScore(String feature_path, String wav_result_path,
			String Source, Result result, int index) {
		return 0;
	}
}
