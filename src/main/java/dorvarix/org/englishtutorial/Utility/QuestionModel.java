/*
 * Holds one multiple-choice question: its text, four option texts, the letter of the right option
 * and an explanation. Every field is final and set once by the constructor, and there are no
 * setters, so an instance cannot change after it is built and can be shared between screens.
 */
package dorvarix.org.englishtutorial.Utility;

/**
 * One question of an in-app test; optionAnswer is "A" to "D".
 */
public class QuestionModel {

    private final String question;
    private final String optionA;
    private final String optionB;
    private final String optionC;
    private final String optionD;
    private final String optionAnswer;
    private final String description;

    /**
     * Arguments go in the order question, A, B, C, D, answer letter, description; all seven are
     * Strings, so swapping two still compiles but mislabels the question.
     */
    public QuestionModel(String question, String optionA, String optionB, String optionC, String optionD, String optionAnswer, String description) {
        this.question = question;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.optionAnswer = optionAnswer;
        this.description = description;
    }

    public String getQuestion() {
        return question;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getOptionAnswer() {
        return optionAnswer;
    }

    public String getDescription() {
        return description;
    }
}
