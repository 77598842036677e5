/*
 * Holds one mock test: its id, total marks, time limit and questions as a list of
 * MCQBaseMockTestBean. It has only getters and setters with no validation. questions is null until
 * set, and the setter stores the given list reference.
 */
package dorvarix.org.englishtutorial.model2;

import com.landelio.bean.MCQBaseMockTestBean;

import java.util.List;

public class MockTestData {

    private int testId;
    private int totalMarks;
    private int timeLimit;
    private List<MCQBaseMockTestBean> questions;

    public int getTestId() {
        return testId;
    }
    public void setTestId(int testId) {
        this.testId = testId;
    }

    public int getTotalMarks() {
        return totalMarks;
    }
    public void setTotalMarks(int totalMarks) {
        this.totalMarks = totalMarks;
    }

    public int getTimeLimit() {
        return timeLimit;
    }
    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public List<MCQBaseMockTestBean> getQuestions() {
        return questions;
    }
    public void setQuestions(List<MCQBaseMockTestBean> questions) {
        this.questions = questions;
    }
}
