/*
 * Shows a C program passed in through the launching Intent in a syntax-highlighted CodeView, using
 * a color theme restored from the default SharedPreferences. A floating button opens a bottom
 * sheet whose rows switch and save the theme, share the code as plain text, hide or show the
 * action bar, and write bug or error reports through a send Intent. The theme is kept as three
 * boolean flags that every list handler writes together and onCreate reads back, so the key names
 * must match in both places. Each sheet action dismisses the sheet once it has run.
 */
package com.brarevo.cprogramming;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.github.kbiakov.codeview.CodeView;
import io.github.kbiakov.codeview.adapters.Options;
import io.github.kbiakov.codeview.highlight.ColorTheme;

public class CodeDisplay extends AppCompatActivity {

    /**
     * These are bound again each time the bottom sheet opens, so they always refer to the rows of
     * the most recently shown sheet.
     */
    LinearLayout share_code, themechooser, bug_report, error_code, download_code, full_screen, exit_full_screen;
    /**
     * Program text from the "prog" extra, reused to rebuild the highlighting on every theme change
     * and included in shared text and error reports.
     */
    String code;
    SharedPreferences sharedPreferences;
    /**
     * One editor, created in onCreate and reused by every theme selection; each selection writes
     * all three flags before committing, so exactly one of them ends up true.
     */
    SharedPreferences.Editor editor;
    View activity;
    View decoreView;
    FloatingActionButton more_menu;
    CodeView codeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_display);
        getSupportActionBar().setElevation(0);
        // Called only for its side effect; the returned instance is not kept.
        FirebaseAnalytics.getInstance(this);


        activity = findViewById(R.id.activity);
        decoreView = getWindow().getDecorView();


        // The launching Intent must carry extras, with "title" for the action bar and "prog" for
        // the program shown and shared.
        Bundle bundle = getIntent().getExtras();
        getSupportActionBar().setTitle(bundle.getString("title"));
        code = bundle.getString("prog");


        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();


        more_menu = findViewById(R.id.menu_more);
        codeView = findViewById(R.id.codeview);


        //the first theme flag that is set wins; none stored means default
        if (sharedPreferences.getBoolean("default", true))
        {
            // Worked case: after the user picks Monokai, the stored flags are default=false and
            // monokai=true, so this first test fails and the second branch applies Monokai.
            codeView.setOptions(Options.Default.get(this)
                    .withLanguage("c")
                    .withTheme(ColorTheme.DEFAULT)
                    .withCode(code));
        }
        else if (sharedPreferences.getBoolean("monokai",true))
        {
            codeView.setOptions(Options.Default.get(this)
                    .withLanguage("c")
                    .withCode(code)
                    .withTheme(ColorTheme.MONOKAI));
        }
        else if (sharedPreferences.getBoolean("other",true))
        {
            codeView.setOptions(Options.Default.get(this)
                    .withLanguage("c")
                    .withCode(code)
                    .withTheme(ColorTheme.SOLARIZED_LIGHT));
        }


        more_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // A fresh sheet and view are built on every tap, so listeners set below belong to
                // that sheet only.
                final View view = getLayoutInflater().inflate(R.layout.fragment_bottom_menu, null);
                //dialog box open on click of more
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(CodeDisplay.this);
                bottomSheetDialog.setContentView(view);
                bottomSheetDialog.show();

                // These lookups go through the dialog, so they depend on setContentView having run
                // above; before that they would find nothing.
                share_code = bottomSheetDialog.findViewById(R.id.share_code);
                themechooser = bottomSheetDialog.findViewById(R.id.theme_chooser);
                bug_report = bottomSheetDialog.findViewById(R.id.bug_report);
                error_code = bottomSheetDialog.findViewById(R.id.error_code);
                download_code = bottomSheetDialog.findViewById(R.id.error_code);
                full_screen = bottomSheetDialog.findViewById(R.id.full_screen);
                exit_full_screen = bottomSheetDialog.findViewById(R.id.exit_full_screen);

                ListView listView = view.findViewById(R.id.list_theme);
                // The order of the names fixes the positions the switch below relies on: 0 is
                // Default, 1 is Monokai, 2 is Solarized (light).
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(view.getContext(), R.layout.list, R.id.textlist, new String[]{"Default", "Monokai", "Solarized (light)"});
                listView.setAdapter(arrayAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Any position other than 0, 1 or 2 matches no case and changes nothing.
                        switch (position) {
                            case 0: {
                                // Each case builds a complete Options with the language and code,
                                // as onCreate does, and differs only in the theme.
                                codeView.setOptions(Options.Default.get(view.getContext())
                                        .withLanguage("c")
                                        .withCode(code)
                                        .withTheme(ColorTheme.DEFAULT));
                                editor.putBoolean("default", true);
                                editor.putBoolean("monokai", false);
                                editor.putBoolean("other",false);
                                // commit writes synchronously, so the choice is stored before the
                                // sheet closes and the next onCreate reads it.
                                editor.commit();
                                bottomSheetDialog.dismiss();
                                break;
                            }
                            case 1: {
                                codeView.setOptions(Options.Default.get(view.getContext())
                                        .withLanguage("c")
                                        .withCode(code)
                                        .withTheme(ColorTheme.MONOKAI));
                                editor.putBoolean("default", false);
                                editor.putBoolean("monokai", true);
                                editor.putBoolean("other",false);
                                editor.commit();
                                bottomSheetDialog.dismiss();
                                break;
                            }
                            case 2: {
                                codeView.setOptions(Options.Default.get(view.getContext())
                                        .withLanguage("c")
                                        .withCode(code)
                                        .withTheme(ColorTheme.SOLARIZED_LIGHT));
                                editor.putBoolean("default", false);
                                editor.putBoolean("monokai", false);
                                editor.putBoolean("other",true);
                                editor.commit();
                                bottomSheetDialog.dismiss();
                                break;
                            }
                        }
                    }
                });

                // Container for the theme list, made visible when the theme row is tapped.
                final LinearLayout themes_list = bottomSheetDialog.findViewById(R.id.themes_list);

                themechooser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        themes_list.setVisibility(View.VISIBLE);
                    }
                });

                share_code.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("text/plain");
                        // The shared text is the program, a blank line, the app name, another
                        // blank line, and a store link built from this app's package name.
                        share.putExtra(android.content.Intent.EXTRA_TEXT, code +"\n" +"\n" +"C Programming - Sample Studio" + "\n" +"\n" + "Download and Share : https://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(Intent.createChooser(share, "Share via..."));
                        bottomSheetDialog.dismiss();
                    }
                });

                full_screen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the action bar is hidden; the sheet's exit row shows it again.
                        getSupportActionBar().hide();
                        bottomSheetDialog.dismiss();
                    }
                });

                exit_full_screen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getSupportActionBar().show();
                        bottomSheetDialog.dismiss();
                    }
                });

                bug_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String recipientList ="support@mail.example";
                        // Splitting on commas turns the address string into the String array that
                        // EXTRA_EMAIL takes; more recipients can be added as comma-separated
                        // entries in that string.
                        String[] recipients = recipientList.split(",");
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.setData(Uri.parse("mail to:"));
                        email.setType("text/plain");
                        email.putExtra(Intent.EXTRA_EMAIL, recipients);
                        email.putExtra(Intent.EXTRA_SUBJECT, "Bug Report");
                        email.putExtra(Intent.EXTRA_TEXT, "Report here...");
                        try {
                            // setPackage limits the send to the Gmail app; if startActivity finds
                            // no activity to handle it, the catch shows a toast instead of letting
                            // the exception escape.
                            email.setPackage("com.google.android.gm");
                            startActivity(Intent.createChooser(email,"Send Report..."));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getApplicationContext(), "There is no mailing client or app installed.", Toast.LENGTH_SHORT).show();
                        }
                        // Runs whether or not the send started, so the sheet always closes.
                        bottomSheetDialog.dismiss();
                    }
                });

                error_code.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String recipientList ="support@mail.example";
                        String[] recipients = recipientList.split(",");
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.setData(Uri.parse("mail to:"));
                        email.setType("text/plain");
                        email.putExtra(Intent.EXTRA_EMAIL, recipients);
                        email.putExtra(Intent.EXTRA_SUBJECT, "Error Report");
                        // The body begins with the current program, so the report identifies which
                        // sample produced the error.
                        email.putExtra(Intent.EXTRA_TEXT, code + "\n"+ "\n" + "Error Found...");
                        try {
                            email.setPackage("com.google.android.gm");
                            startActivity(Intent.createChooser(email,"Send Report..."));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getApplicationContext(), "There is no mailing client or app installed.", Toast.LENGTH_SHORT).show();
                        }
                        bottomSheetDialog.dismiss();
                    }
                });
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's Up button arrives as android.R.id.home; finishing returns to whatever
        // activity launched this one, and other items go to the superclass.
        if (id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
