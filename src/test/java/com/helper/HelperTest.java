/*
 * Robolectric tests for four helpers: a background task that hands its result back on the main
 * thread, the network manager's JSON config parser for plain and keyed replies, a progress dialog
 * whose message can change, and a Gson wrapper that writes only exposed fields. Each test builds
 * its own inputs and checks results through callbacks or return values. No state is shared between
 * tests.
 */
package com.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.helper.network.BaseNetworkManager;
import com.helper.task.AsyncThread;
import com.helper.util.GsonParser;
import com.helper.widget.PopupProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    @Test
    public void asyncThreadWorksOffTheMainThreadAndPostsItsResultOnIt() {
        // Atomic references carry the threads and the result out of the anonymous task, so the
        // test thread can read what the worker and the post step recorded.
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<Thread> post = new AtomicReference<>();
        AtomicReference<String> result = new AtomicReference<>();
        new AsyncThread<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                worker.set(Thread.currentThread());
                // Joins the first two execute arguments, so "a" and "b" give "ab"; a call with
                // fewer than two arguments would throw here.
                return params[0] + params[1];
            }

            @Override
            protected void onPostExecute(String s) {
                post.set(Thread.currentThread());
                result.set(s);
            }
        }.execute("a", "b");
        // The result is set only in onPostExecute, so once it is non-null both callbacks have run
        // and both threads are recorded for the checks below.
        Waits.until(() -> result.get() != null);
        assertEquals("ab", result.get());
        // The work must not run on the main looper's thread, while the post step must run on it.
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());
        assertSame(Looper.getMainLooper().getThread(), post.get());
    }

    @Test
    public void parseConfigDataReadsListsAndKeyedRepliesAndReportsBadJson() {
        List<Object> seen = new ArrayList<>();
        BaseNetworkManager.ParserConfigDataSimple simple = new BaseNetworkManager.ParserConfigDataSimple() {
            @Override
            public void onSuccess(Object data) {
                seen.add(data);
            }

            @Override
            public void onFailure(Exception e) {
                seen.add(e);
            }
        };
        // A list reply parses straight into the given type. The truncated reply after it must
        // reach onFailure, so seen holds the list at index 0 and an exception at index 1.
        BaseNetworkManager.parseConfigData("[1,2]", new TypeToken<List<Integer>>() {}.getType(), simple);
        BaseNetworkManager.parseConfigData("[1,", new TypeToken<List<Integer>>() {}.getType(), simple);
        assertEquals(Arrays.asList(1, 2), seen.get(0));
        assertTrue(seen.get(1) instanceof Exception);

        // The keyed form reads the list under "data" and passes the status and message fields to
        // onSuccess as strings, giving "[3] true ok".
        BaseNetworkManager.parseConfigData("{\"status\":true,\"message\":\"ok\",\"data\":[3]}", "data",
                new TypeToken<List<Integer>>() {}.getType(), new BaseNetworkManager.ParserConfigData() {
                    @Override
                    public void onSuccess(Object data, String status, String message) {
                        seen.add(data + " " + status + " " + message);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        seen.add(null);
                    }
                });
        assertEquals("[3] true ok", seen.get(2));
        // A top-level array has no "data" key, so the keyed form must fail: onFailure adds null at
        // index 3, where onSuccess would have added "wrong".
        BaseNetworkManager.parseConfigData("[]", "data", new TypeToken<List<Integer>>() {}.getType(),
                new BaseNetworkManager.ParserConfigData() {
                    @Override
                    public void onSuccess(Object data, String status, String message) {
                        seen.add("wrong");
                    }

                    @Override
                    public void onFailure(Exception e) {
                        seen.add(null);
                    }
                });
        assertNull(seen.get(3));
    }

    @Test
    public void popupProgressShowsTheDefaultMessageThenTheUpdatedOneAndCannotBeCancelled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupProgress progress = PopupProgress.newInstance(activity).setCancelable(false);
        AlertDialog dialog = progress.show();
        // The message view is looked up in the shown dialog, so show has to come before
        // findViewById.
        TextView message = dialog.findViewById(R.id.tvMessage);
        assertEquals(activity.getString(R.string.progressMessage), message.getText().toString());
        progress.updateMessage("Saving");
        assertEquals("Saving", message.getText().toString());
        // With setCancelable(false), a back press must leave the dialog open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    /** Only its exposed fields travel. */
    static class Word {
        @Expose
        String text;
        @Expose
        String note;
        /**
         * Not exposed, so the parser skips it in both directions and its initial value survives a
         * read.
         */
        String local = "kept";
    }

    @Test
    public void gsonParserCarriesExposedFieldsWithNullsAndGivesNullForBadJson() {
        Word word = new Word();
        word.text = "happy";
        // Nulls are written, so the unset note appears as null, and the unexposed local is left
        // out.
        assertEquals("{\"text\":\"happy\",\"note\":null}", GsonParser.toJson(word, new TypeToken<Word>() {}));
        Word read = GsonParser.fromJson("{\"text\":\"glad\",\"local\":\"sent\"}", new TypeToken<Word>() {});
        assertEquals("glad", read.text);
        // The "local" value sent in the JSON is ignored on reading, so the field keeps "kept" from
        // its initializer.
        assertEquals("kept", read.local);
        // Truncated JSON yields null rather than an exception.
        assertNull(GsonParser.fromJson("{\"text\":", new TypeToken<Word>() {}));
    }
}
