package dorvarix.org.englishtutorial.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the grammar service's parse call: the sentences, each with its corrected text when
 * something was corrected.
 */
public class SpellCheckModel {

    @SerializedName("sentence_list")
    private List<Sentence> sentenceList;

    public List<Sentence> getSentenceList() {
        return sentenceList;
    }

    public static class Sentence {
        @SerializedName("corrected_text")
        private String correctedText;

        public String getCorrectedText() {
            return correctedText;
        }
    }
}
