/*
 * Column names and flag values for the MCQ tables, kept as plain interface constants; each column
 * string matches a column in BaseDbHelper's CREATE TABLE statements.
 */
package com.landelio.util.database;

public interface MCQDbConstants {


    String COLUMN_SUB_CAT_NAME = "sub_cat_name";
    String COLUMN_SUB_CAT_ID = "sub_cat_id";
    String COLUMN_OPT_A = "opt_a";
    String COLUMN_OPT_B = "opt_b";
    String COLUMN_OPT_C = "opt_c";
    String COLUMN_OPT_D = "opt_d";
    String COLUMN_ANS = "ans";
    String COLUMN_DESC = "description";
    String COLUMN_DIRECTION = "direction";
    /**
     * ID and COLUMN_ID both name the id column, so either can be used.
     */
    String ID = "id";
    String COLUMN_ID = "id";
    /**
     * auto_id exists only in the bookmark table, where it is the autoincrement key.
     */
    String AUTO_ID = "auto_id";
    String COLUMN_CAT_ID = "cat_id";
    String COLUMN_OPT_E = "opt_e";
    String COLUMN_MOCK_TEST_ID = "mock_test_id";
    String COLUMN_QUE = "que";
    String COLUMN_DATA = "data";
    String COLUMN_ATTEMPTED = "is_attempted";
    String IS_SYNC = "is_sync";
    String COLUMN_TITLE = "title";

    /**
     * Same values as BaseDbHelper's INT_TRUE and INT_FALSE, written to INTEGER flag columns such
     * as is_downloaded and is_attempted.
     */
    int INT_TRUE = 1;
    int INT_FALSE = 0;
    String COLUMN_TEST_TIME = "test_time";
    String COLUMN_TEST_MARKS = "test_marks";
    String COLUMN_QUEST_MARKS = "quest_marks";
    String COLUMN_TIME_FINISH = "time_finish";
    String COLUMN_CORRECT_ANS = "correct_ans";
    String COLUMN_WRONG_ANS = "wrong_ans";
    String COLUMN_SKIP_QUE = "skip_que";
    String COLUMN_TOTAL_QUE = "total_que";
    String COLUMN_TIME_INIT = "time_init";
    String COLUMN_INSTRUCTION = "instruction";
    String COLUMN_DATE = "date";
    String IMAGE = "image";
    String COLUMN_NEGATIVE_MARKING = "negative_marking";
    int QUE_NUM = 20;
    String COLUMN_DOWNLOADED = "is_downloaded";
}
