package dorvarix.org.englishtutorial.model.wordDictionay;

import java.util.HashMap;
import java.util.List;

/**
 * Reply of dictionary/v1/get-data-by-word: the word's senses, and its pronunciation keyed by part
 * of speech plus "all".
 */
public class WordDictionaryModel {

    private List<Result> results;
    private HashMap<String, String> pronunciation;

    public List<Result> getResults() {
        return results;
    }

    public HashMap<String, String> getPronunciation() {
        return pronunciation;
    }
}
