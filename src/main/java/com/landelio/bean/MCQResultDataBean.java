package com.landelio.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The answers of one attempt, saved as JSON in result.data: question id to the chosen option
 * index (0..3), the question shown and the seconds left on a timed test.
 */
public class MCQResultDataBean implements Serializable {

    private HashMap<Integer, Integer> answers = new HashMap<>();
    private int position;
    private long secondsLeft;

    public HashMap<Integer, Integer> getAnswers() {
        return answers;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getSecondsLeft() {
        return secondsLeft;
    }

    public void setSecondsLeft(long secondsLeft) {
        this.secondsLeft = secondsLeft;
    }
}
