/*
 * Tests the chat on page 3 of the main pager: sign-in results, live updates, sending, offline
 * sends, a rotation and sign-out. Before each test the database is restarted, the user is signed
 * out and one message is pushed under chat, so every list starts with that row. Sign-in happens on
 * FirebaseAuth directly, and the activity is then handed the sign-in result.
 */
package com.brarevo.cprogramming;

import static com.brarevo.cprogramming.App.idle;
import static com.brarevo.cprogramming.App.launch;
import static com.brarevo.cprogramming.App.page;
import static com.brarevo.cprogramming.App.row;
import static com.brarevo.cprogramming.App.rows;
import static com.brarevo.cprogramming.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;

import com.brarevo.cprogramming.Adapter.ChatMessage;
import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class DiscussionTest {

    @Before
    public void signedOutWithOneMessage() {
        // Restart comes first so data from earlier tests is gone before the seed is written.
        FirebaseDatabase.restart();
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference("chat").push().setValue(new ChatMessage("Hi all", "Ben"));
    }

    @Test
    public void signInShowsTheChatLiveAndAFailedOneAToast() {
        MainActivity activity = launch();
        page(activity, 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notLogedIN).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loginSuccess).getVisibility());

        activity.findViewById(R.id.login).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AuthUI.ACTION_SIGN_IN, signIn.getAction());
        // A cancelled result must leave the signed-out views in place and only raise a toast.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals("We couldn't sign you in, Please try again later", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.login).performClick();
        signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The user is signed in before the OK result arrives, so the result handler finds a
        // current user.
        FirebaseAuth.getInstance().signIn("Ann");
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, null);
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.notLogedIN).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginSuccess).getVisibility());
        ChatMessage live = new ChatMessage("Hello Ben", "Cleo");
        // Written after sign-in, to show that the list follows new data rather than loading only
        // once.
        FirebaseDatabase.getInstance().getReference("chat").push().setValue(live);
        idle();
        assertEquals("[Ben: Hi all, Cleo: Hello Ben]", rows((RecyclerView) activity.findViewById(R.id.list_of_message), R.id.message_user, R.id.message_text).toString());
        View row = row((RecyclerView) activity.findViewById(R.id.list_of_message), 1);
        // Formatting the message's own time with the same pattern makes the check independent of
        // clock and time zone.
        assertEquals(DateFormat.format("dd/MM/yyyy (hh:mm a)", live.getMessageTime()).toString(), text(row, R.id.message_time));
    }

    @Test
    public void sendPostsTheTrimmedMessageAndRefusesEmptyOrOffline() {
        FirebaseAuth.getInstance().signIn("Ann");
        MainActivity activity = launch();
        page(activity, 3);
        EditText message = activity.findViewById(R.id.emojicon_edit_text);
        View send = activity.findViewById(R.id.submit_button);

        message.setText("  Hello there  ");
        send.performClick();
        idle();
        // The field is emptied after a send, and the post is trimmed at both ends.
        assertEquals("", message.getText().toString());
        assertEquals("[Ben: Hi all, Ann: Hello there]", rows((RecyclerView) activity.findViewById(R.id.list_of_message), R.id.message_user, R.id.message_text).toString());

        // Blank after trimming counts as empty: nothing is posted and a toast asks for text.
        message.setText("   ");
        send.performClick();
        assertEquals("Please enter something!!", ShadowToast.getTextOfLatestToast());

        // Idles after going offline so connection listeners run before the send.
        FirebaseDatabase.getInstance().goOffline();
        idle();
        // Cleared so the next assertion sees only a toast raised by this send.
        ShadowToast.reset();
        message.setText("Anyone?");
        send.performClick();
        idle();
        assertEquals("Make sure you are Connected to Internet.", ShadowToast.getTextOfLatestToast());
        // Still two rows: the offline message is held back, not shown.
        assertEquals(2, rows((RecyclerView) activity.findViewById(R.id.list_of_message), R.id.message_user, R.id.message_text).size());
        // Back online, the waiting message goes out once and the earlier one is not sent again.
        FirebaseDatabase.getInstance().goOnline();
        idle();
        assertEquals("[Ben: Hi all, Ann: Hello there, Ann: Anyone?]", rows((RecyclerView) activity.findViewById(R.id.list_of_message), R.id.message_user, R.id.message_text).toString());

        // Turned, the screen sends through the chat page that the fragment manager restored.
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
        page(turned.get(), 3);
        turned.recreate();
        page(turned.get(), 3);
        ((EditText) turned.get().findViewById(R.id.emojicon_edit_text)).setText("Turned");
        turned.get().findViewById(R.id.submit_button).performClick();
        idle();
        // Four rows are the seed, the two earlier sends and this one, so the send went through the
        // restored page.
        assertEquals(4, rows((RecyclerView) turned.get().findViewById(R.id.list_of_message), R.id.message_user, R.id.message_text).size());
    }

    @Test
    public void signOutFromTheMenu() {
        FirebaseAuth.getInstance().signIn("Ann");
        MainActivity activity = launch();
        page(activity, 3);
        // clickMenuItem is true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_sign_out));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("You have been signed out.", ShadowToast.getTextOfLatestToast());
    }
}
