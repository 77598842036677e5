/*
 * Holds one dictionary entry: word, meaning, a favourite flag, explanation, etymology and
 * synonyms. The entry can serve as a search suggestion and can travel inside an Android Parcel.
 * writeToParcel and the private Parcel constructor form a pair that must agree on field order.
 * CREATOR is the entry point the platform uses to rebuild instances from that stream.
 */
package dorvarix.org.englishtutorial.model;

import android.os.Parcel;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

public class DictionaryModel implements SearchSuggestion {

    private int id;
    private String word;
    private String meaning;
    /**
     * Stored as an int and carried through the parcel with writeInt and readInt.
     */
    private int is_favorite;
    private String explain;
    private String etymology;
    /**
     * Etymology and synonyms are set only by the constructors; they have getters but no setters.
     */
    private String synonyms;

    public String getEtymology() {
        return etymology;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public DictionaryModel(int id, String word, String meaning, int is_favorite, String explain, String etymology, String synonyms) {
        this.id = id;
        this.word = word;
        this.meaning = meaning;
        this.is_favorite = is_favorite;
        this.explain = explain;
        this.etymology = etymology;
        this.synonyms = synonyms;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: id, word, meaning,
     * is_favorite, explain, etymology, synonyms. Adding or reordering a field means changing both
     * methods.
     */
    private DictionaryModel(Parcel in) {
        id = in.readInt();
        word = in.readString();
        meaning = in.readString();
        is_favorite = in.readInt();
        explain = in.readString();
        etymology = in.readString();
        synonyms = in.readString();

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    /**
     * The suggestion list uses this as its displayed text, which is simply the word.
     */
    @Override
    public String getBody() {
        return getWord();
    }

    /**
     * Required by Parcelable. createFromParcel reads through the private constructor, and newArray
     * only allocates an empty array of the given size.
     */
    public static final Creator<DictionaryModel> CREATOR = new Creator<DictionaryModel>() {
        @Override
        public DictionaryModel createFromParcel(Parcel in) {
            return new DictionaryModel(in);
        }

        @Override
        public DictionaryModel[] newArray(int size) {
            return new DictionaryModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(getId());
        out.writeString(getWord());
        out.writeString(getMeaning());
        out.writeInt(getIs_favorite());
        out.writeString(getExplain());
        out.writeString(getEtymology());
        out.writeString(getSynonyms());
    }


}
