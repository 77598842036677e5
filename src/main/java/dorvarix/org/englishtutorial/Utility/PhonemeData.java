/*
 * Static lookup tables for the home menu icons, the grammar quiz topics and six phoneme groups.
 * Each table is stored as a pair of parallel arrays matched by index.
 */
package dorvarix.org.englishtutorial.Utility;

import dorvarix.org.englishtutorial.R;

/**
 * Each symbols array has the same length as its ids array, and index i in one pairs with index i
 * in the other; topicTitles and topicIds pair the same way, with 19 entries each.
 */
public class PhonemeData {
    //home menu items
    public static int[] menuIconIds = new int[]{R.drawable.translator, R.drawable.daily_grammar_lession, R.drawable.phrasal_verbs,
            R.drawable.common_wrods,R.drawable.grammar_lession,R.drawable.grammer, R.drawable.noun_adverbs,R.drawable.text_speech,
            R.drawable.pronunciation_check, R.drawable.dictionary, R.drawable.ic_share, R.drawable.ic_rate_this_app,
            R.drawable.grammar_rules, R.drawable.common_error, R.drawable.quizzes, R.drawable.pronunciationlesson, R.drawable.daily_idioms_and_phrases
            };

    /**
     * Titles pair with topicIds by position, e.g. "Tenses" at index 3 goes with 1896; "Parts of
     * Speech" and "Parts of speech" are separate entries with different ids.
     */
    public static String[] topicTitles = new String[]{"General Grammar Quizzes","Parts of Speech","Modal Verbs","Tenses","Clauses",
        "Infinitives and Gerunds","Modals","Object and predicate","Parts of speech","Adjectives and Adverbs","Nouns","Pronouns",
        "Verbs","Prepositions","Conjunctions","Determiners","Questions","Other grammar points","Thematic vocabulary"};

    public static int[] topicIds = new int[]{1879,1885,1892,1896,1897,1898,1899,1900, 1901, 1902, 1903, 1904, 1905, 1906, 1907, 1908,
           1909, 1910, 1911};

    //lax vowels
    public static String[]laxVowelSymbols = new String[]{"\u026a","\u028a","\u028c","\u0252","\u0259","e","\u00e6"};
    /**
     * Together the six phoneme groups use each id from 1 to 44 exactly once: voiced 1–8,
     * diphthongs 9–16, tense 17–21, voiceless 22–29, sonorants 30–37, lax 38–44.
     */
    public static int[]laxVowelIds = new int[]{38,39,40,41,42,43,44};

    //tense_vowels
    public static String[]tenseVowelSymbols = new String[]{"i:","u:","\u0251\u02d0","\u0254\u02d0","\u025c:"};
    public static int[]tenseVowelIds = new int[]{17,18,19,20,21};

    //diphthongs
    public static String[]diphthongSymbols = new String[]{"\u026a\u0259","\u028a\u0259","a\u026a","\u0254\u026a","\u0259\u028a","e\u0259","a\u028a","e\u026a"};
    /**
     * The trailing comma adds no element, so this array holds eight ids for the eight diphthong
     * symbols.
     */
    public static int[]diphthongIds = new int[]{9,10,11,12,13,14,15,16,};

    //voiced_consonants
    public static String[]voicedConsonantSymbols = new String[]{"b","d","d\u0292","g","v","\u00f0","z","\u0292"};
    public static int[]voicedConsonantIds = new int[]{1,2,3,4,5,6,7,8,};

    //voiceless_consonants
    public static String[]voicelessConsonantSymbols = new String[]{"p","t","t\u0283","k","f","\u03b8","s","\u0283"};
    public static int[]voicelessConsonantIds = new int[]{22,23,24,25,26,27,28,29};


    //sonorants
    public static String[]sonorantSymbols = new String[]{"m","n","\u014b","h","l","r","w","j"};
    public static int[]sonorantIds = new int[]{30,31,32,33,34,35,36,37};




}
