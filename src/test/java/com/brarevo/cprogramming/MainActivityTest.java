/*
 * Tests the main screen's shell: the tabs and each page's views, the ASCII table, every more-menu
 * item, the mail fallback, the update dialog and the About screen. Each test starts from a
 * restarted database, and launch idles so the update check has answered before assertions. started
 * pops the next recorded intent, so each menu action must be read right after it, in order.
 */
package com.brarevo.cprogramming;

import static com.brarevo.cprogramming.App.idle;
import static com.brarevo.cprogramming.App.launch;
import static com.brarevo.cprogramming.App.menu;
import static com.brarevo.cprogramming.App.page;
import static com.brarevo.cprogramming.App.row;
import static com.brarevo.cprogramming.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshDatabase() {
        FirebaseDatabase.restart();
    }

    @Test
    public void startShowsFiveTabbedPagesAndEachPageSetsItsState() {
        MainActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.navigation);
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        // Six checks over five pages: p % 5 sends the last one back to page 0, which checks that
        // returning restores its title and views.
        String[] titles = {"Programmes", "Search Programmes", "Active", "Discussion", "Ascii Table", "Programmes"};
        // Shown: search card, chat card, filter button, Stack search button.
        boolean[][] shown = {{false, false, true, false}, {true, false, false, false}, {false, false, true, true},
                {false, true, false, false}, {false, false, false, false}, {false, false, true, false}};
        int[] views = {R.id.search_layout, R.id.emojicon_edit_text_layout, R.id.filter_cats_prog, R.id.search_Stack};
        for (int p = 0; p < titles.length; p++) {
            // Page 0 is checked without a move, since launch opens on it.
            if (p > 0) {
                page(activity, p % 5);
            }
            assertEquals(titles[p], ((TextView) activity.findViewById(R.id.title_app)).getText().toString());
            for (int v = 0; v < views.length; v++) {
                // The message names the page and view, pointing at the failing cell of shown.
                assertEquals("page " + p + " view " + v, shown[p][v], activity.findViewById(views[v]).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void asciiPageListsTheTable() {
        MainActivity activity = launch();
        page(activity, 4);
        RecyclerView table = activity.findViewById(R.id.recycler_ascii);
        assertEquals(128, table.getAdapter().getItemCount());
        // Row 65 as bound: decimal 65, hex 41, character A, octal 101.
        View a = row(table, 65);
        assertEquals("65 41 A 101", text(a, R.id.ascii_code) + " " + text(a, R.id.hex_code) + " " + text(a, R.id.symbols_ascii) + " " + text(a, R.id.oct_code));
    }

    @Test
    public void moreMenuItemsDoWhatTheirBranchesSay() {
        MainActivity activity = launch();
        View more = activity.findViewById(R.id.more_menu);
        ViewPager pager = activity.findViewById(R.id.main_slider);
        String store = "https://play.google.com/store/apps/details?id=com.brarevo.cprogramming";

        menu(more, R.id.about);
        assertEquals(About.class.getName(), started(activity).getComponent().getClassName());
        menu(more, R.id.share);
        // Share and mail items start a chooser, so the intent they build sits inside EXTRA_INTENT.
        Intent share = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
        assertEquals("text/plain", share.getType());
        menu(more, R.id.rate);
        assertEquals(Uri.parse(store), started(activity).getData());
        menu(more, R.id.privacy);
        assertEquals("https://pages.example/C%20Programming/privacy_policy.html", started(activity).getDataString());
        menu(more, R.id.terms);
        assertEquals("https://pages.example/C%20Programming/Terms%20and%20Conditions.html", started(activity).getDataString());

        // Feedback and report-bug both build mail intents; feedback names one mail app's package,
        // and report-bug fills in the recipient.
        menu(more, R.id.feedback);
        Intent mail = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals("Send Feedback...", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        menu(more, R.id.report_bug);
        mail = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Bug Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // These items only switch the pager; pages gives the expected index at the same position.
        int[] items = {R.id.join_chat, R.id.ascii, R.id.stack};
        int[] pages = {3, 4, 2};
        for (int i = 0; i < items.length; i++) {
            menu(more, items[i]);
            assertEquals(pages[i], pager.getCurrentItem());
        }
    }

    @Test
    public void mailItemsFallBackWhereNoMailAppIsThere() {
        MainActivity activity = launch();
        // With checkActivities on, starting an intent that nothing resolves throws instead of
        // being recorded. Only the store view gets a resolver, so mail intents fail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.brarevo.cprogramming"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        View more = activity.findViewById(R.id.more_menu);

        menu(more, R.id.feedback);
        // Feedback falls back to the store page when no app takes mail.
        assertEquals(store.getData(), started(activity).getData());
        menu(more, R.id.report_bug);
        // Report-bug has no fallback: nothing starts and the toast explains why.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("There is no mailing client or app installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateDialogShowsOnlyForANewerVersion() {
        // 1.0 must not count as newer than the installed version, while 1.10 must, so the dialog
        // appears only on the second launch.
        publish("1.0");
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        publish("1.10");
        MainActivity activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New Version Available", shadowOf(dialog).getTitle().toString());
        // Accepting starts a view of the url from the update node.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://store.example/new", started(activity).getDataString());

        // Reset so the lookup below finds only the dialog from this launch; the database still
        // holds 1.10, so the dialog shows again.
        ShadowAlertDialog.reset();
        launch();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Declining closes the dialog and raises a toast.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(!dialog.isShowing());
        assertEquals("owh! you are missing it...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOpensFromTheMoreMenu() {
        MainActivity activity = launch();
        menu(activity.findViewById(R.id.more_menu), R.id.about);
        // About is built from the exact intent the menu recorded.
        About about = Robolectric.buildActivity(About.class, started(activity)).setup().visible().get();
        String shown = texts(about.getWindow().getDecorView());
        assertTrue(shown, shown.contains("C Programming") && shown.contains("Version 1.0"));
    }

    /**
     * Consumes one recorded intent per call; returns null when none is left.
     */
    private static Intent started(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void publish(String version) {
        Map<String, String> update = new HashMap<>();
        update.put("version", version);
        update.put("url", "https://store.example/new");
        // Written before launch so the check reads it, under the keys UpdateHelper reads.
        FirebaseDatabase.getInstance().getReference("update").setValue(update);
    }

    /**
     * Collects text depth-first, one line per TextView; views that are neither text nor groups add
     * nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
