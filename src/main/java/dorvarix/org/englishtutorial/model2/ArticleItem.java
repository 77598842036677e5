/*
 * Holds one row of the article list: its title, category, time taken, answer counts and the ids
 * used when it is opened. It has only getters and setters with no checks. ArticleListFragment
 * reads these values to build the intent extras for ResultActivity or MCQActivity.
 */
package dorvarix.org.englishtutorial.model2;

import com.midanix.BaseAdModelClass;

public class ArticleItem extends BaseAdModelClass {
    private String title;
    /**
     * Kept as text and passed unchanged as the "_Click_Article" extra.
     */
    private String timeTaken;
    private String category;


    /**
     * Passed as "data" to ResultActivity when a completed row is opened.
     */
    private int dataId;
    /**
     * The three counts are sent to ResultActivity as correct_ans, wrong_ans and num_que. Nothing
     * here keeps correct plus wrong within the total.
     */
    private int correctAnswers;
    private int wrongAnswers;
    private int totalQuestions;
    private int attempted;
    private int score;
    /**
     * Sent to MCQActivity as "data" and used in the mock_test_id filter of the question query.
     */
    private int mockTestId;
    private boolean completed;

    public int getMockTestId(){ return mockTestId;}

    public void setMockTestId(int mockTestId){ this.mockTestId= mockTestId; }

    public boolean isCompleted(){ return completed;}

    public void setCompleted(boolean completed){ this.completed= completed; }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTimeTaken() {
        return timeTaken;
    }
    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }



    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }


    public int getCorrectAnswers() {
        return correctAnswers;
    }

    public void setCorrectAnswers(int correctAnswers) {
        this.correctAnswers = correctAnswers;
    }

    public int getWrongAnswers() {
        return wrongAnswers;
    }

    public void setWrongAnswers(int wrongAnswers) {
        this.wrongAnswers = wrongAnswers;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public void setAttempted(int attempted) {
        this.attempted = attempted;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
