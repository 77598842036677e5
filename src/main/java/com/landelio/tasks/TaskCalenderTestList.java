/*
 * Reads the category's test titles, each with a completion flag, from MCQDbHelper. Each
 * eight-digit title becomes a CalendarDay to mark on the calendar. Titles whose flag is "1" are
 * collected as attempted dates. Rows with a null title or a title that is not eight digits are
 * skipped.
 */
package com.landelio.tasks;

import com.helper.task.AsyncThread;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.database.MCQDbUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The days that have a date test (title yyyyMMdd) in the category, and the dates already attempted.
 */
public class TaskCalenderTestList extends AsyncThread<Void, Void, ArrayList<String[]>> {

    private final MCQDbHelper dbHelper;
    private final int catId;
    private final MCQDbUtil.CalenderTestCallback callback;

    public TaskCalenderTestList(MCQDbHelper dbHelper, int catId, MCQDbUtil.CalenderTestCallback callback) {
        this.dbHelper = dbHelper;
        this.catId = catId;
        this.callback = callback;
    }

    @Override
    protected ArrayList<String[]> doInBackground(Void... voids) {
        return dbHelper.getTestTitles(catId);
    }

    @Override
    protected void onPostExecute(ArrayList<String[]> titles) {
        // A set, so repeated titles mark one day.
        HashSet<CalendarDay> days = new HashSet<>();
        List<String> completed = new ArrayList<>();
        for (String[] title : titles) {
            if (title[0] != null && title[0].matches("\\d{8}")) {
                // A title of 12340506 gives year 12340506/10000 = 1234, month 12340506/100%100 - 1
                // = 4 and day 12340506%100 = 6.
                int date = Integer.parseInt(title[0]);
                // CalendarDay months run from 0.
                days.add(CalendarDay.from(date / 10000, date / 100 % 100 - 1, date % 100));
                // Only the exact string "1" marks a day as attempted. The list keeps the title
                // string, not the CalendarDay.
                if ("1".equals(title[1])) {
                    completed.add(title[0]);
                }
            }
        }
        callback.onUpdateCalendar(days, completed);
    }
}
