/*
 * Runs the app's main screen. init puts five fragments into a ViewPager linked to an icon-only
 * TabLayout: a program list, program search, a StackOverflow question feed, a discussion chat and
 * an ASCII table. onCreate then attaches listeners that change the shared toolbar for each page
 * and pass user input to the fragment at a fixed adapter index. The page index links everything:
 * handlers cast adapter.getItem(n) to the type added at position n in init. The last chosen feed
 * title is kept in default SharedPreferences under TITLE. UpdateHelper reports a newer version
 * back through onUpdateCheckListener, which shows an update dialog.
 */
package com.brarevo.cprogramming;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.brarevo.cprogramming.Adapter.ViewPagerAdapter;
import com.brarevo.cprogramming.Fragments.Ascii;
import com.brarevo.cprogramming.Fragments.Discussion;
import com.brarevo.cprogramming.Fragments.Programmes;
import com.brarevo.cprogramming.Fragments.SearchFrag;
import com.brarevo.cprogramming.Fragments.StackQNA;
import com.brarevo.cprogramming.Models.UpdateHelper;

import java.util.ArrayList;

/**
 * Registered with UpdateHelper in onCreate through onUpdateCheck(this), so the helper can call
 * onUpdateCheckListener on this activity with the app URL.
 */
public class MainActivity extends AppCompatActivity implements UpdateHelper.OnUpdateCheckListener {

    /**
     * Pager whose position, 0 to 4, picks the visible fragment; the page listener, the overflow
     * menu and the filter button all branch on this index.
     */
    ViewPager main_slider;
    TabLayout tab_layout;
    FragmentManager manager;
    FragmentTransaction transaction;
    Fragment fragment_all;
    /**
     * Default app preferences; in this class only the TITLE key is read or written, holding the
     * toolbar text of the last chosen question-feed sort.
     */
    SharedPreferences sharedPreferencesSTACK;
    LinearLayout search_bar;
    FloatingActionButton options_more, search_Stack, filter_cats_prog;
    LinearLayout options_bar;
    DatabaseReference databaseReference;
    /**
     * The c_programs node sorted by its prog_name child, built once in onCreate and passed to the
     * search fragment on every text change.
     */
    Query query1;
    /**
     * Holds the five page fragments; its item order is what every cast on adapter.getItem relies
     * on.
     */
    ViewPagerAdapter adapter;
    ImageView close_search, discus;
    MenuItem prevMenuItem;
    EditText search;
    TextView title_app;

    /**
     * Message input that is shown only on the discussion page; its trimmed text goes to
     * Discussion.SendMessage.
     */
    EditText emojiconEditText;
    ImageView submitButton;
    /**
     * Points at the database's .info/connected flag, assigned in init and listened to by
     * connCheck.
     */
    DatabaseReference connref;
    CardView emojicon_edit_text_layout, search_layout;

    RelativeLayout loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only the side effect of creating the analytics instance is wanted; the returned object
        // is not stored.
        FirebaseAnalytics.getInstance(this);

        // Must run before anything below, because every listener that follows uses views and the
        // adapter that init assigns.
        init();

        // check() starts the version lookup; a newer version is reported through the callback
        // registered by onUpdateCheck(this).
        UpdateHelper.with(this)
                .onUpdateCheck(this)
                .check();

        // Each page has its own toolbar setup: the title text, which floating buttons are visible
        // and which input card is shown. Only onPageSelected does any work; the scroll callbacks
        // are left empty.
        main_slider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Program list: the filter button stays visible so a category can be picked from
                // menu_langs.
                if (position == 0) {

                    title_app.setText("Programmes");
                    search_Stack.hide();
                    filter_cats_prog.show();
                    search_layout.setVisibility(View.GONE);
                    emojicon_edit_text_layout.setVisibility(View.GONE);

                } else if (position == 1) {

                    // Search page: only the search card is visible, and its EditText feeds
                    // SearchFrag through the watcher below.
                    title_app.setText("Search Programmes");
                    search_Stack.hide();
                    filter_cats_prog.hide();
                    search_layout.setVisibility(View.VISIBLE);
                    emojicon_edit_text_layout.setVisibility(View.GONE);

                } else if (position == 2) {
                    // Restores the title saved by the stack filter menu; before any sort has been
                    // chosen the key is missing and the title falls back to Active.
                    title_app.setText(sharedPreferencesSTACK.getString("TITLE", "Active"));
                    search_layout.setVisibility(View.GONE);
                    filter_cats_prog.show();
                    emojicon_edit_text_layout.setVisibility(View.GONE);

                    // Shown only on this page; it opens the SearchStack activity.
                    search_Stack.show();

                } else if (position == 3) {
                    // Discussion is the only page that shows the message input card with its
                    // submit button.
                    title_app.setText("Discussion");
                    search_Stack.hide();
                    search_layout.setVisibility(View.GONE);
                    filter_cats_prog.hide();
                    emojicon_edit_text_layout.setVisibility(View.VISIBLE);
                } else if (position == 4) {
                    // ASCII page hides every floating button and both input cards.
                    title_app.setText("Ascii Table");
                    search_Stack.hide();
                    search_layout.setVisibility(View.GONE);
                    filter_cats_prog.hide();
                    emojicon_edit_text_layout.setVisibility(View.GONE);
                }
            }
        });

        // Searching the question feed happens in a separate activity rather than filtering inside
        // the page.
        search_Stack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SearchStack.class);
                startActivity(intent);

            }
        });


        // keepSynced(true) keeps a local copy of c_programs current, so queries on it can be
        // answered from the cache.
        databaseReference = FirebaseDatabase.getInstance().getReference("c_programs");
        databaseReference.keepSynced(true);

        // Built once and reused; each search call receives this same sorted base query together
        // with the current text.
        query1 = databaseReference.orderByChild("prog_name");


        // The watcher is attached only if the search field is visible at the moment onCreate runs.
        if (search.getVisibility() == View.VISIBLE) {
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Looked up by index on each change instead of being stored, so this cast
                    // depends on SearchFrag staying at adapter position 1.
                    SearchFrag fragment_searched = (SearchFrag) adapter.getItem(1);

                    // Receives the whole current text, not the change alone: typing "ar" calls
                    // AddData with "a" and then with "ar".
                    fragment_searched.AddData(query1, s);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }


        // Overflow popup built fresh on each tap. Its items either start another activity or move
        // the pager: join_chat goes to page 3, stack to page 2 and ascii to page 4.
        options_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popupMenu = new PopupMenu(MainActivity.this, options_more);
                popupMenu.getMenuInflater().inflate(R.menu.menu_bottom_bar, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        int id = menuItem.getItemId();

                        if (id == R.id.about) {
                            Intent intent = new Intent(MainActivity.this, About.class);
                            startActivity(intent);
                        } else if (id == R.id.share) {
                            // Plain-text share sheet whose store link is built from
                            // getPackageName, so the link follows the application id.
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");

                            String shareBody = "C Programming - CodeSpot" + "\n\nDownload and Share : " + "https://play.google.com/store/apps/details?id=" + getPackageName();

                            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            intent.putExtra(Intent.EXTRA_SUBJECT, "C Programming");
                            startActivity(Intent.createChooser(intent, "Share via..."));
                        } else if (id == R.id.rate) {
                            // Opens the store listing in whichever app handles the link.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                            startActivity(intent);
                        } else if (id == R.id.join_chat) {
                            main_slider.setCurrentItem(3);
                        } else if (id == R.id.feedback) {
                            String to = "support@mail.example";
                            String subject = "Send Feedback...";
                            String message = "Feedback here...";

                            // Feedback intent with a fixed recipient, subject and body, limited by
                            // setPackage to a single mail app.
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setData(Uri.parse("mail to:"));
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            intent.putExtra(Intent.EXTRA_TEXT, message);

                            try {
                                intent.setPackage("com.google.android.gm");
                                startActivity(Intent.createChooser(intent, "Send Feedback..."));
                            } catch (ActivityNotFoundException anf) {
                                Intent intentPlay = new Intent(Intent.ACTION_VIEW);
                                intentPlay.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                startActivity(intentPlay);
                            }
                        } else if (id == R.id.report_bug) {
                            String to = "support@mail.example";
                            String subject = "Bug Report";
                            String message = "Report here...";

                            // Same mail intent as feedback, but here a failure only shows a toast
                            // and opens nothing else.
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setData(Uri.parse("mail to:"));
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            intent.putExtra(Intent.EXTRA_TEXT, message);

                            try {
                                intent.setPackage("com.google.android.gm");
                                startActivity(Intent.createChooser(intent, "Send Report..."));
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getApplicationContext(), "There is no mailing client or app installed.", Toast.LENGTH_SHORT).show();
                            }

                        } else if (id == R.id.privacy) {
                            // The path segments are already percent-encoded, so Uri.parse uses
                            // them unchanged.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://pages.example/C%20Programming/" + "privacy_policy.html"));
                            startActivity(intent);
                        } else if (id == R.id.terms) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://pages.example/C%20Programming/" + "Terms%20and%20Conditions.html"));
                            startActivity(intent);
                        } else if (id == R.id.ascii) {
                            main_slider.setCurrentItem(4);
                        } else if (id == R.id.stack) {
                            main_slider.setCurrentItem(2);
                        }
                        // Every action above has already run by this point; the return value does
                        // not undo any of them.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });


        // Sends only text that contains at least one non-whitespace character: "  hi " is sent as
        // "hi", while "   " shows the toast.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (!emojiconEditText.getText().toString().isEmpty() && emojiconEditText.getText().toString().trim().length() > 0) {

                    // Discussion must stay at adapter index 3 for this cast to hold.
                    final Discussion discussion = (Discussion)
                            adapter.getItem(3);

                    discussion.SendMessage(emojiconEditText.getText().toString().trim());
                    // The field is cleared and refocused only after a send, so rejected input
                    // stays in place for editing.
                    emojiconEditText.setText("");
                    emojiconEditText.requestFocus();

                } else {
                    Toast.makeText(MainActivity.this, "Please enter something!!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // One button serves two pages. The page listener shows it only on pages 0 and 2, and the
        // menu inflated here is chosen from the pager's current page at tap time.
        filter_cats_prog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(MainActivity.this, filter_cats_prog);
                if (main_slider.getCurrentItem() == 0) {
                    popupMenu.getMenuInflater().inflate(R.menu.menu_langs, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            int id = item.getItemId();


                            // Each category maps to a fixed index passed to
                            // Programmes.ActivePager, following the order of this chain: all is 0
                            // and string is 15, so choosing pointer selects 12.
                            if (id == R.id.all) {
                                Programmes programmes = (Programmes) adapter.getItem(0);
                                programmes.ActivePager(0);
                            } else if (id == R.id.array) {
                                Programmes programmes = (Programmes) adapter.getItem(0);
                                programmes.ActivePager(1);
                            } else if (id == R.id.basic) {
                                Programmes programmes = (Programmes) adapter.getItem(0);
                                programmes.ActivePager(2);
                            } else if (id == R.id.data) {
                                Programmes programmes = (Programmes) adapter.getItem(0);
                                programmes.ActivePager(3);
                            } else if (id == R.id.file) {
                                Programmes programmes = (Programmes) adapter.getItem(0);
                                programmes.ActivePager(4);
                            } else if (id == R.id.formula) {
                                Programmes programmes = (Programmes) adapter.getItem(0);
                                programmes.ActivePager(5);
                            } else if (id == R.id.functions) {
                                Programmes programmes = (Programmes) adapter.getItem(0);
                                programmes.ActivePager(6);
                            } else if (id == R.id.loop) {
                                Programmes programmes = (Programmes) adapter.getItem(0);
                                programmes.ActivePager(7);
                            } else if (id == R.id.other) {
                                Programmes programmes = (Programmes) adapter.getItem(0);
                                programmes.ActivePager(8);
                            } else if (id == R.id.number) {
                                Programmes programmes = (Programmes) adapter.getItem(0);
                                programmes.ActivePager(9);
                            } else if (id == R.id.conversion) {
                                Programmes programmes = (Programmes) adapter.getItem(0);
                                programmes.ActivePager(10);
                            } else if (id == R.id.pattern) {
                                Programmes programmes = (Programmes) adapter.getItem(0);
                                programmes.ActivePager(11);
                            } else if (id == R.id.pointer) {
                                Programmes programmes = (Programmes) adapter.getItem(0);
                                programmes.ActivePager(12);
                            } else if (id == R.id.recursion) {
                                Programmes programmes = (Programmes) adapter.getItem(0);
                                programmes.ActivePager(13);
                            } else if (id == R.id.sort) {
                                Programmes programmes = (Programmes) adapter.getItem(0);
                                programmes.ActivePager(14);
                            } else if (id == R.id.string) {
                                Programmes programmes = (Programmes) adapter.getItem(0);
                                programmes.ActivePager(15);
                            }
                            return false;
                        }
                    });
                } else if (main_slider.getCurrentItem() == 2) {
                    popupMenu.getMenuInflater().inflate(R.menu.menu_stack, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Each sort item asks StackQNA to reload with a key such as Votes. It
                            // then sets the toolbar title and saves it, so returning to page 2
                            // shows the same label.
                            if (item.getItemId() == R.id.activity) {

                                StackQNA stackQNA = (StackQNA) adapter.getItem(2);
                                stackQNA.GETJSON("Activity");

                                title_app.setText("StackOverflow - Active");
                                // The stored value is read back from the title view, so the saved
                                // text and the shown text always match; apply() writes in the
                                // background.
                                sharedPreferencesSTACK.edit().putString("TITLE", title_app.getText().toString()).apply();

                            } else if (item.getItemId() == R.id.votes) {
                                StackQNA stackQNA = (StackQNA) adapter.getItem(2);
                                stackQNA.GETJSON("Votes");

                                title_app.setText("StackOverflow - Votes");
                                sharedPreferencesSTACK.edit().putString("TITLE", title_app.getText().toString()).apply();

                            } else if (item.getItemId() == R.id.creation) {
                                StackQNA stackQNA = (StackQNA) adapter.getItem(2);
                                stackQNA.GETJSON("Creation");

                                title_app.setText("StackOverflow - Recent");
                                sharedPreferencesSTACK.edit().putString("TITLE", title_app.getText().toString()).apply();

                            } else if (item.getItemId() == R.id.hot) {
                                StackQNA stackQNA = (StackQNA) adapter.getItem(2);
                                stackQNA.GETJSON("Hot");

                                title_app.setText("StackOverflow - Hot");
                                sharedPreferencesSTACK.edit().putString("TITLE", title_app.getText().toString()).apply();

                            } else if (item.getItemId() == R.id.week) {
                                StackQNA stackQNA = (StackQNA) adapter.getItem(2);
                                stackQNA.GETJSON("Week");

                                title_app.setText("StackOverflow - Week");
                                sharedPreferencesSTACK.edit().putString("TITLE", title_app.getText().toString()).apply();

                            } else if (item.getItemId() == R.id.month) {
                                StackQNA stackQNA = (StackQNA) adapter.getItem(2);
                                stackQNA.GETJSON("Month");

                                title_app.setText("StackOverflow - Month");
                                sharedPreferencesSTACK.edit().putString("TITLE", title_app.getText().toString()).apply();

                            }

                            return false;
                        }
                    });
                }
                popupMenu.show();
            }
        });
    }

    /**
     * Listens to the database's connection flag for as long as the listener stays registered; each
     * change runs the check again against the list's current contents. The toast appears only when
     * the client is offline and checkConn is empty. For example, offline with an empty list shows
     * the first-use message, while offline with items present shows nothing.
     */
    public void connCheck(final ArrayList<String> checkConn) {
        //For checking the internet connection, so that we know is there internet or not.

        connref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The flag holds the client's current connection state to the database backend and
                // updates as it changes.
                boolean connected = snapshot.getValue(Boolean.class);
                if (!connected && checkConn.isEmpty()) {
                    Toast.makeText(MainActivity.this, "Internet connection needed for the first time use...", Toast.LENGTH_SHORT).show();
                } else if (!connected) {
                    checkConn.isEmpty();
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }

    //hooks
    private void init() {
        // Views are looked up first, so the fields used by onCreate's listeners are set before
        // they are attached.
        emojiconEditText = findViewById(R.id.emojicon_edit_text);
        submitButton = findViewById(R.id.submit_button);

        search = findViewById(R.id.seach);
        search_layout = findViewById(R.id.search_layout);

        emojicon_edit_text_layout = findViewById(R.id.emojicon_edit_text_layout);

        // A special location that the database client fills with its connection state; connCheck
        // reads it.
        connref = FirebaseDatabase.getInstance().getReference(".info/connected");

        tab_layout = findViewById(R.id.navigation);
        main_slider = findViewById(R.id.main_slider);
        search_Stack = findViewById(R.id.search_Stack);
        title_app = findViewById(R.id.title_app);

        // The insertion order fixes each page index: 0 Programmes, 1 SearchFrag, 2 StackQNA, 3
        // Discussion, 4 Ascii. onCreate casts adapter.getItem using these indexes. The titles are
        // empty because the tabs show icons only.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.AddFragment(new Programmes(), "");
        adapter.AddFragment(new SearchFrag(), "");
        adapter.AddFragment(new StackQNA(), "");
        adapter.AddFragment(new Discussion(), "");
        adapter.AddFragment(new Ascii(), "");

        main_slider.setAdapter(adapter);

        // Creates one tab per adapter page, so getTabAt(0) to getTabAt(4) below match the five
        // fragments; it must run before the icon calls.
        tab_layout.setupWithViewPager(main_slider);
        sharedPreferencesSTACK = PreferenceManager.getDefaultSharedPreferences(this);


        tab_layout.getTabAt(0).setIcon(R.drawable.code);
        tab_layout.getTabAt(1).setIcon(R.drawable.search);
        tab_layout.getTabAt(2).setIcon(R.drawable.stackoverflow);
        tab_layout.getTabAt(3).setIcon(R.drawable.chatting);
        tab_layout.getTabAt(4).setIcon(R.drawable.ascii);

        // Bound here so that onCreate can attach the overflow and filter listeners to them.
        search_bar = findViewById(R.id.search_bar);
        options_more = findViewById(R.id.more_menu);
        filter_cats_prog = findViewById(R.id.filter_cats_prog);
    }

    /**
     * Called with the app's download URL. UPDATE opens that URL with ACTION_VIEW; NOT NOW only
     * dismisses the dialog and shows a toast. Nothing records the choice, so the dialog appears
     * again whenever the check reports a newer version.
     */
    @Override
    public void onUpdateCheckListener(final String urlApp) {
        // ContextThemeWrapper applies the LoginTheme style to this dialog alone and leaves the
        // activity's theme as it is.
        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, R.style.LoginTheme))
                .setTitle("New Version Available")
                .setMessage("Please Update to new version to enjoy new features added and improvements made for the app and your comfort.\n\nThank you")
                .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(urlApp));
                        startActivity(intent);
                    }
                }).setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Toast.makeText(MainActivity.this, "owh! you are missing it...", Toast.LENGTH_SHORT).show();

                    }
                }).create();
        alertDialog.show();

    }

    /**
     * Uses the default back handling unchanged.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds nothing to the default restart behaviour.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

}
