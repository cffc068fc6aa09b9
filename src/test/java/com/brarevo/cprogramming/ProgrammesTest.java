/*
 * Tests the programmes side: the category lists inside page 0, opening a programme in CodeDisplay,
 * the display's bottom sheet, search, and the first-use offline toast. categoryList finds a
 * category's list among page 0's child fragments by its Categories argument. open clicks a row
 * there and builds CodeDisplay from the intent that click started, and sheet opens the bottom
 * sheet through the menu button. Each test restarts the database first.
 */
package com.brarevo.cprogramming;

import static com.brarevo.cprogramming.App.idle;
import static com.brarevo.cprogramming.App.launch;
import static com.brarevo.cprogramming.App.menu;
import static com.brarevo.cprogramming.App.page;
import static com.brarevo.cprogramming.App.row;
import static com.brarevo.cprogramming.App.rows;
import static com.brarevo.cprogramming.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brarevo.cprogramming.Fragments.AllCodes;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import io.github.kbiakov.codeview.CodeView;
import io.github.kbiakov.codeview.highlight.ColorTheme;

@RunWith(RobolectricTestRunner.class)
public class ProgrammesTest {

    @Before
    public void freshDatabase() {
        FirebaseDatabase.restart();
    }

    @Test
    public void categoryPagesListTheirProgrammesAndTheFilterMenuJumpsToOne() {
        MainActivity activity = launch();
        // Category 0 lists every programme in name order, each row read as name then category.
        assertEquals("[Bubble Sort: Sort, Factorial using Recursion: Recursion, Fibonacci Series: Loop, Hello World: Basic, "
                + "Reverse a String: String, Selection Sort: Sort, Sum of Array Elements: Array, Swap Two Numbers using Pointers: Pointer]",
                rows(categoryList(activity, "0"), R.id.name_programme, R.id.category).toString());

        // The filter menu moves the inner category pager, not the main one; index 14 is the Sort
        // page.
        menu(activity.findViewById(R.id.filter_cats_prog), R.id.sort);
        ViewPager categories = activity.findViewById(R.id.fragments_swipe);
        assertEquals(14, categories.getCurrentItem());
        assertEquals("Sort", categories.getAdapter().getPageTitle(14));
        assertEquals("[Bubble Sort: Sort, Selection Sort: Sort]", rows(categoryList(activity, "14"), R.id.name_programme, R.id.category).toString());
    }

    @Test
    public void tappingAProgrammeOpensItsCodeAndHomeClosesIt() {
        CodeDisplay display = open(launch(), "Bubble Sort");
        assertEquals("Bubble Sort", display.getSupportActionBar().getTitle());
        String shown = ((CodeView) display.findViewById(R.id.codeview)).getText().toString();
        // The shown text is the code followed by an output section that ends in the programme's
        // result.
        assertTrue(shown, shown.startsWith("#include <stdio.h>") && shown.endsWith(" Output \n========\n\n1 2 4 5 8"));
        shadowOf(display).clickMenuItem(android.R.id.home);
        assertTrue(display.isFinishing());
    }

    @Test
    public void bottomSheetThemesAreAppliedAndKeptShareAndFullScreen() {
        MainActivity activity = launch();
        ColorTheme[] themes = {ColorTheme.MONOKAI, ColorTheme.SOLARIZED_LIGHT, ColorTheme.DEFAULT};
        // Paired with themes by index: list item 1 gives the first theme, 2 the second and 0 the
        // default, so the loop ends back on default.
        int[] positions = {1, 2, 0};
        for (int i = 0; i < themes.length; i++) {
            CodeDisplay display = open(activity, "Hello World");
            View sheet = sheet(display);
            sheet.findViewById(R.id.theme_chooser).performClick();
            assertEquals(View.VISIBLE, sheet.findViewById(R.id.themes_list).getVisibility());
            ListView list = sheet.findViewById(R.id.list_theme);
            list.performItemClick(list.getAdapter().getView(positions[i], null, list), positions[i], positions[i]);
            assertEquals(themes[i].background, background(display));
            // A second open shows the same background, so the choice outlives the screen it was
            // made on.
            assertEquals(themes[i].background, background(open(activity, "Hello World")));
        }

        CodeDisplay display = open(activity, "Hello World");
        sheet(display).findViewById(R.id.share_code).performClick();
        // Share also uses a chooser; the shared text is the code itself.
        Intent share = shadowOf(display).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("#include <stdio.h>"));
        sheet(display).findViewById(R.id.full_screen).performClick();
        // Idle lets the bar hide before the check; exit then shows it again.
        idle();
        assertFalse(display.getSupportActionBar().isShowing());
        sheet(display).findViewById(R.id.exit_full_screen).performClick();
        idle();
        assertTrue(display.getSupportActionBar().isShowing());
    }

    @Test
    public void reportsStartTheirMailOrToastWhereNoMailAppIsThere() {
        CodeDisplay display = open(launch(), "Hello World");
        sheet(display).findViewById(R.id.bug_report).performClick();
        Intent mail = shadowOf(display).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Bug Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        sheet(display).findViewById(R.id.error_code).performClick();
        mail = shadowOf(display).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Error Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The error report carries text from the shown programme in its body.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Hello, World!"));

        // From here unresolved intents throw and no mail resolver exists, so each report must
        // toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int id : new int[]{R.id.bug_report, R.id.error_code}) {
            // Reset for each button so every pass checks its own toast.
            ShadowToast.reset();
            sheet(display).findViewById(id).performClick();
            assertNull(shadowOf(display).getNextStartedActivity());
            assertEquals("There is no mailing client or app installed.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void searchNarrowsByNameWhateverTheCase() {
        MainActivity activity = launch();
        page(activity, 1);
        EditText search = activity.findViewById(R.id.seach);
        // Case is ignored, so bubble and SORT match, while heap matches nothing and gives an empty
        // list.
        String[] typed = {"Bubble", "bubble", "SORT", "heap"};
        String[] found = {"[Bubble Sort: Sort]", "[Bubble Sort: Sort]", "[Bubble Sort: Sort, Selection Sort: Sort]", "[]"};
        for (int i = 0; i < typed.length; i++) {
            search.setText(typed[i]);
            idle();
            assertEquals(typed[i], found[i], rows((RecyclerView) activity.findViewById(R.id.programmes), R.id.name_programme, R.id.category).toString());
        }
        // Left before the answer comes, the screen's late answer finds no page.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        page(left.get(), 1);
        ((EditText) left.get().findViewById(R.id.seach)).setText("sort");
        left.pause().stop().destroy();
        // Idling after destroy runs the late answer; the test passes only if that throws nothing.
        idle();
    }

    @Test
    public void offlineToastOnlyWhenNothingIsLoadedYet() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        launch();
        database.goOffline();
        idle();
        // Data was loaded before going offline, so no toast is raised.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Clearing the programmes node while offline leaves nothing loaded, so the next launch
        // shows the first-use toast.
        database.getReference("c_programs").setValue(null);
        launch();
        assertEquals("Internet connection needed for the first time use...", ShadowToast.getTextOfLatestToast());
    }

    private static RecyclerView categoryList(MainActivity activity, String category) {
        // activity.adapter is the main pager's adapter; page 0's fragment holds one AllCodes child
        // per category, told apart by its Categories argument.
        for (Fragment page : activity.adapter.getItem(0).getChildFragmentManager().getFragments()) {
            if (page instanceof AllCodes && category.equals(page.getArguments().getString("Categories"))) {
                return page.getView().findViewById(R.id.programmes_viewpager);
            }
        }
        // Fails the test when no child page carries that category.
        throw new AssertionError("no page for category " + category);
    }

    private static CodeDisplay open(MainActivity activity, String name) {
        RecyclerView list = categoryList(activity, "0");
        // Each row is bound fresh by row, and only the one whose name matches gets its layout
        // clicked.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text(row, R.id.name_programme).equals(name)) {
                row.findViewById(R.id.layout_programme).performClick();
            }
        }
        // The click only records the start, so CodeDisplay is built here from that intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        CodeDisplay display = Robolectric.buildActivity(CodeDisplay.class, intent).setup().visible().get();
        idle();
        return display;
    }

    private static View sheet(CodeDisplay display) {
        display.findViewById(R.id.menu_more).performClick();
        idle();
        // The sheet is the newest dialog; its root view lets every sheet button be found.
        return ShadowDialog.getLatestDialog().findViewById(R.id.theme_chooser).getRootView();
    }

    private static int background(CodeDisplay display) {
        // The cast requires a plain colour background on the code view.
        return ((ColorDrawable) display.findViewById(R.id.codeview).getBackground()).getColor();
    }
}
