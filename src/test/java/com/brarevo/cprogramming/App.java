/*
 * Shared Robolectric helpers for the app's tests: launch starts MainActivity as the launcher
 * would, idle runs due main-looper work, and until polls for answers from other threads. page,
 * menu, row, rows and text drive the pager and popup menus and read rows as their adapters bind
 * them. Helpers that act end with idle, so posted callbacks and listeners have run before a test
 * asserts.
 */
package com.brarevo.cprogramming;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: start the app as the launcher does, let the main thread run, read and click. */
class App {

    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The package's launch intent gives the activity the same intent a launcher start would;
        // setup brings it to resumed, and visible attaches its window so views can be clicked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().visible().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs tasks due within one second of the paused looper's clock, moving that clock forward
        // by the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the main thread run until the condition holds, for answers from another thread. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 250 tries 20 ms apart, about five seconds of real time, idling between checks so
        // posted callbacks get their turn.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Checks once more after the last try, so a condition that is never met fails the test
        // here.
        assertTrue(condition.getAsBoolean());
    }

    static void page(MainActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.main_slider)).setCurrentItem(page);
        idle();
    }

    /** Clicks a floating button, then the item of the popup menu that it opened. */
    static void menu(View button, int itemId) {
        button.performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu popup's content is either the list itself or a container that holds it under
        // android.R.id.list.
        ListView list = popup.getContentView() instanceof ListView ? (ListView) popup.getContentView()
                : popup.getContentView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (((MenuItem) list.getItemAtPosition(i)).getItemId() == itemId) {
                // Clicks every item with that id; with no match nothing is clicked and nothing
                // fails here.
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }

    /** The row at the position as its adapter binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A fresh holder is bound instead of reading the laid-out children, so positions off
        // screen can be read too.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Each row's texts in the views with these ids, joined by ": ". */
    static List<String> rows(RecyclerView list, int... ids) {
        List<String> rows = new ArrayList<>();
        // The adapter is checked on every pass, so a list with no adapter gives an empty result.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            StringBuilder texts = new StringBuilder();
            for (int id : ids) {
                texts.append(texts.length() > 0 ? ": " : "").append(text(row, id));
            }
            rows.add(texts.toString());
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
