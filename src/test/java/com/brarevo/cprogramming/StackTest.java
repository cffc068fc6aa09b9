/*
 * Robolectric tests of the StackOverflow page and the SearchStack screen, run against a local HTTP
 * server that answers with five made-up questions from a temporary JSON file. Before each test,
 * serveQuestions writes that file, clears the in-memory database and points the app at the server
 * through the stackexchange.api property; stop shuts the server down afterwards. The tests check
 * what the app shows through App's helpers and through the links of the activities that row clicks
 * start. Each test ends with failsWithAToast, which redirects the property, so that call must come
 * last.
 */
package com.brarevo.cprogramming;

import static com.brarevo.cprogramming.App.idle;
import static com.brarevo.cprogramming.App.launch;
import static com.brarevo.cprogramming.App.menu;
import static com.brarevo.cprogramming.App.page;
import static com.brarevo.cprogramming.App.row;
import static com.brarevo.cprogramming.App.rows;
import static com.brarevo.cprogramming.App.text;
import static com.brarevo.cprogramming.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.stackexchange.api.StackExchangeServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StackTest {
    /**
     * Both are in seconds, the unit question() uses for dates, so DAY is 86400.
     */
    private static final long HOUR = 3600, DAY = 24 * HOUR;
    private HttpServer server;
    private long now;

    @Before
    public void serveQuestions() throws Exception {
        // Forgets any tree an earlier test wrote, so each test starts from the database file's
        // content.
        FirebaseDatabase.restart();
        // Kept in seconds, not milliseconds, because question() writes creation and activity dates
        // as now minus an age in seconds.
        now = System.currentTimeMillis() / 1000;
        // Title, tags, score, created and last active (seconds ago).
        String items = question(1, "Recent pointer question", "\"c\",\"pointers\"", 5, 2 * HOUR, 3 * DAY)
                + "," + question(2, "How to sort an array of strings", "\"c\",\"sorting\"", 50, 3 * DAY, HOUR)
                + "," + question(3, "Array of pointers to strings", "\"c\"", 80, 20 * DAY, 2 * DAY)
                + "," + question(4, "Old question about macros", "\"c\"", 100, 60 * DAY, 4 * DAY)
                + "," + question(5, "Sort an array in Java", "\"java\"", 500, HOUR, HOUR);
        // The server answers from a file, so the items are wrapped as {"items":[...]} and written
        // to a temporary file that is removed when the JVM exits.
        File file = File.createTempFile("questions", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), ("{\"items\":[" + items + "]}").getBytes(StandardCharsets.UTF_8));
        // Port 0 leaves the choice of a free port to the system, and the next line reads back the
        // port actually bound.
        server = StackExchangeServer.start(0, file.getPath());
        // The app must read this property per request, because failsWithAToast changes it
        // mid-test; this setup restores it before every test.
        System.setProperty("stackexchange.api", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void stackPageListsQuestionsAndItsFilterMenuReloadsAndKeepsTheChoice() throws Exception {
        MainActivity activity = launch();
        page(activity, 2);
        final RecyclerView stack = activity.findViewById(R.id.stack);
        // Question 5, tagged only java, is absent, and the four c questions follow last activity:
        // 1 hour, then 2, 3 and 4 days ago.
        expect(stack, "[How to sort an array of strings, Array of pointers to strings, Recent pointer question, Old question about macros]");
        View first = row(stack, 0);
        // Traced from question(2, ...): tags c and sorting joined by a comma, answer_count 2,
        // view_count 100 + 2 = 102.
        assertEquals("c, sorting", text(first, R.id.category_question));
        assertEquals("2", text(first, R.id.answers_no));
        assertEquals("102", text(first, R.id.views_no));
        // DateFormat takes milliseconds, hence the seconds value times 1000; the owner's "Ann
        // &amp; Co" is expected decoded as "Ann & Co".
        assertEquals("on " + DateFormat.format("dd/MM/yyyy", (now - 3 * DAY) * 1000) + " by Ann & Co", text(first, R.id.date_author));
        // A click starts an activity whose data is the question's link, which expectIds also
        // relies on to read a row's id.
        first.performClick();
        assertEquals("https://stackoverflow.com/questions/2", shadowOf(activity).getNextStartedActivity().getDataString());

        // The three arrays line up by index (menu item, value saved under FILTER, title suffix),
        // and the title differs from the filter for Activity (Active) and Creation (Recent).
        int[] items = {R.id.votes, R.id.activity, R.id.creation, R.id.hot, R.id.week, R.id.month};
        String[] filters = {"Votes", "Activity", "Creation", "Hot", "Week", "Month"};
        String[] titles = {"Votes", "Active", "Recent", "Hot", "Week", "Month"};
        // Votes follows score (100, 80, 50, 5), Creation goes newest first, Week keeps the two
        // questions created within seven days with score 50 before 5, and Month adds question 3,
        // created 20 days ago.
        String[] orders = {"[4, 3, 2, 1]", "[2, 3, 1, 4]", "[1, 2, 3, 4]", "[1]", "[2, 1]", "[3, 2, 1]"};
        for (int i = 0; i < items.length; i++) {
            menu(activity.findViewById(R.id.filter_cats_prog), items[i]);
            expectIds(stack, orders[i]);
            assertEquals(filters[i], PreferenceManager.getDefaultSharedPreferences(activity).getString("FILTER", null));
            assertEquals("StackOverflow - " + titles[i], title(activity));
        }
        // Shown again, the page comes back with the saved title and filter; a pull keeps the filter.
        page(activity, 0);
        page(activity, 2);
        assertEquals("StackOverflow - Month", title(activity));
        // Looked up again instead of reusing stack, since showing the page again may give it new
        // views.
        final RecyclerView shown = activity.findViewById(R.id.stack);
        expectIds(shown, "[3, 2, 1]");
        // The order is still [3, 2, 1] after the pull, so only a new adapter shows that the reload
        // happened; without this wait expectIds would pass on the old rows.
        RecyclerView.Adapter<?> before = shown.getAdapter();
        pull(activity.findViewById(R.id.stack_refresh));
        until(() -> shown.getAdapter() != before);
        expectIds(shown, "[3, 2, 1]");
        // Leaves stackexchange.api pointing at a refused path, so this must be the test's last
        // request.
        failsWithAToast(activity.findViewById(R.id.stack_refresh));
    }

    @Test
    public void searchStackListsSimilarQuestionsAfterTheButtonAndAPull() throws Exception {
        MainActivity activity = launch();
        page(activity, 2);
        activity.findViewById(R.id.search_Stack).performClick();
        // The search button starts SearchStack, and the test builds that activity itself from the
        // captured intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SearchStack search = Robolectric.buildActivity(SearchStack.class, intent).setup().visible().get();
        EditText title = search.findViewById(R.id.seach_stack);
        // The host's window reports no focus by itself.
        shadowOf(search).setCurrentFocus(title);
        title.setText("array of strings");
        search.findViewById(R.id.search_stack_button).performClick();
        final RecyclerView list = search.findViewById(R.id.stack_search);
        expect(list, "[How to sort an array of strings, Array of pointers to strings]");

        // As on the page, a new adapter marks the finished reload; the pull searches again with
        // the field's current text.
        RecyclerView.Adapter<?> before = list.getAdapter();
        title.setText("old macros");
        pull(search.findViewById(R.id.refresh_stack_search));
        until(() -> list.getAdapter() != before);
        expect(list, "[Old question about macros]");
        // "&" stays in the title, and two searches in flight leave one set of rows.
        title.setText("macros & strings");
        // A one-element array, because the lambda can only capture an effectively final variable;
        // it counts finished requests on the screen's queue.
        final int[] answered = {0};
        search.requestSearchQueue.<String>addRequestFinishedListener(request -> answered[0]++);
        search.findViewById(R.id.search_stack_button).performClick();
        pull(search.findViewById(R.id.refresh_stack_search));
        // One request comes from the button and one from the pull.
        until(() -> answered[0] == 2);
        // If both responses' rows were kept, these three titles would appear twice.
        assertEquals("[How to sort an array of strings, Array of pointers to strings, Old question about macros]", rows(list, R.id.title_question).toString());
        failsWithAToast(search.findViewById(R.id.refresh_stack_search));
        // android.R.id.home is the action bar's Up item, and clicking it must finish the screen.
        shadowOf(search).clickMenuItem(android.R.id.home);
        assertTrue(search.isFinishing());
    }

    /** A request the server refuses: the spinner stops and a toast says so. */
    private void failsWithAToast(final SwipeRefreshLayout refresh) throws Exception {
        // Appending /missing keeps the host and port but asks for a path the server refuses; the
        // property stays that way until the next test's setup.
        System.setProperty("stackexchange.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/missing");
        pull(refresh);
        // Waits for the failure to be handled, shown by the spinner stopping, before reading the
        // latest toast.
        until(() -> !refresh.isRefreshing());
        assertEquals("We couldn't reach StackOverflow, Please try again later", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds one item of the questions JSON. The id also fills the owner id, answer_count (id),
     * view_count (100 + id) and both links, so question(2, ...) has 2 answers and 102 views. Dates
     * are now minus the given ages. tags must already be quoted JSON strings, and title is
     * inserted unescaped, so it must not contain a quote or backslash.
     */
    private String question(int id, String title, String tags, int score, long createdAgo, long activeAgo) {
        return "{\"tags\":[" + tags + "],\"owner\":{\"user_id\":" + id + ",\"profile_image\":\"https://img.example/" + id
                + "\",\"display_name\":\"Ann &amp; Co\",\"link\":\"https://stackoverflow.com/users/" + id + "\"},\"view_count\":" + (100 + id)
                + ",\"answer_count\":" + id + ",\"score\":" + score + ",\"creation_date\":" + (now - createdAgo) + ",\"last_activity_date\":"
                + (now - activeAgo) + ",\"question_id\":" + id + ",\"link\":\"https://stackoverflow.com/questions/" + id + "\",\"title\":\"" + title + "\"}";
    }

    private static void expect(final RecyclerView list, final String titles) throws InterruptedException {
        // Compares the titles as List.toString prints them, e.g. "[A, B]", and retries until they
        // match.
        until(() -> rows(list, R.id.title_question).toString().equals(titles));
    }

    /** Waits for the questions, named by the digit that ends their links, in this order. */
    private static void expectIds(final RecyclerView list, final String ids) throws InterruptedException {
        // Every retry clicks all rows again; each click's started activity is taken off the queue,
        // so links are read in row order.
        until(() -> {
            List<String> shown = new ArrayList<>();
            // The adapter may still be null before the first result, which gives "[]".
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                row(list, i).performClick();
                // The list's context is the activity hosting it, and that activity records the
                // started intents.
                String link = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity().getDataString();
                // The text after the last slash, e.g. "3" from .../questions/3.
                shown.add(link.substring(link.lastIndexOf('/') + 1));
            }
            return shown.toString().equals(ids);
        });
    }

    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.title_app)).getText().toString();
    }

    /** A pull: SwipeRefreshLayout calls its refresh listener. */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        // Calls the refresh listener the way a finished swipe does, with no gesture; this depends
        // on the support library's private field mListener and throws if no listener was set.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Called so that work the listener queued can run before the caller checks.
        idle();
    }
}
