/*
 * One sense of a dictionary word: the definition, its part of speech, example sentences and the
 * related-word lists synonyms, typeOf, hasTypes and derivation. There are only getters, so callers
 * read a sense but cannot change it, and any list may be null when a reply leaves it out.
 */
package dorvarix.org.englishtutorial.model.wordDictionay;

import java.util.List;

/**
 * One sense of a dictionary word.
 */
public class Result {

    private String definition;
    private String partOfSpeech;
    private List<String> examples;
    private List<String> synonyms;
    private List<String> typeOf;
    private List<String> hasTypes;
    private List<String> derivation;

    public String getDefinition() {
        return definition;
    }

    public String getPartOfSpeech() {
        return partOfSpeech;
    }

    public List<String> getExamples() {
        return examples;
    }

    public List<String> getSynonyms() {
        return synonyms;
    }

    public List<String> getTypeOf() {
        return typeOf;
    }

    public List<String> getHasTypes() {
        return hasTypes;
    }

    public List<String> getDerivation() {
        return derivation;
    }
}
