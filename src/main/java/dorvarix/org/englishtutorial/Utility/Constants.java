/*
 * Gives the PhonemeData arrays the group names of the pronunciation screen, each group being a
 * symbol array and an id array. The fields refer to the same arrays as PhonemeData, so changing an
 * element through either class changes it for both.
 */
package dorvarix.org.englishtutorial.Utility;

/**
 * The phonemes of the pronunciation screen, by group, with their ids (the same data as
 * PhonemeData).
 */
public class Constants {

    /**
     * Short and long vowels come from the lax and tense arrays, double vowel sounds from the
     * diphthongs and other consonants from the sonorants.
     */
    public static final String[] shortVowels = PhonemeData.laxVowelSymbols;
    public static final int[] shortVowelIds = PhonemeData.laxVowelIds;
    public static final String[] longVowels = PhonemeData.tenseVowelSymbols;
    public static final int[] longVowelIds = PhonemeData.tenseVowelIds;
    public static final String[] doubleVowelSounds = PhonemeData.diphthongSymbols;
    public static final int[] doubleVowelSoundIds = PhonemeData.diphthongIds;
    public static final String[] voicedConsonants = PhonemeData.voicedConsonantSymbols;
    public static final int[] voicedConsonantIds = PhonemeData.voicedConsonantIds;
    public static final String[] voicelessConsonants = PhonemeData.voicelessConsonantSymbols;
    public static final int[] voicelessConsonantIds = PhonemeData.voicelessConsonantIds;
    public static final String[] otherConsonants = PhonemeData.sonorantSymbols;
    public static final int[] otherConsonantIds = PhonemeData.sonorantIds;
}
