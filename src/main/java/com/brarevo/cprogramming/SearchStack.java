/*
 * Searches Stack Overflow for C-tagged questions similar to a typed title and lists the results.
 * onCreate binds the views through initSearch, creates a Volley queue and opens the keyboard on
 * the text field. It then wires both swipe-to-refresh and the search button to GETSEARCHJSON with
 * the encoded text. GETSEARCHJSON shows the spinner and queues a GET to the Stack Exchange
 * similar-questions endpoint. On success, it parses each item into a StackAdapter and installs a
 * new RecyclerViewAdapter; on failure, it hides the spinner and shows a toast. Volley delivers
 * both callbacks on the main thread, so the shared result list is only touched there.
 */
package com.brarevo.cprogramming;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brarevo.cprogramming.Adapter.RecyclerViewAdapter;
import com.brarevo.cprogramming.Adapter.StackAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchStack extends AppCompatActivity {

    RecyclerView stack_search;
    RequestQueue requestSearchQueue;
    List<StackAdapter> stackSearchAdapterList;
    RecyclerView.Adapter recyclerSearchAdapter;

    EditText seach_stack;
    ImageView search_stack_button;
    SwipeRefreshLayout refresh_stack_search;

    InputMethodManager inputMethodManager;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home (up) button closes this screen. Returning true marks every menu item as
        // handled.
        if (item.getItemId() == android.R.id.home)
            finish();

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_stack);

        // getSupportActionBar is dereferenced directly, so the activity's theme must provide an
        // action bar.
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setSubtitle("beta");
        // initSearch must run first. It assigns the views that the lines below dereference.
        initSearch();

        requestSearchQueue = Volley.newRequestQueue(SearchStack.this);

        seach_stack.setEnabled(true);
        // Giving the field focus first lets showSoftInput open the keyboard on it.
        seach_stack.requestFocus();
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(seach_stack, InputMethodManager.SHOW_IMPLICIT);

        refresh_stack_search.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The title is percent-encoded for the query string, so characters such as & and
                // # stay part of it.
                GETSEARCHJSON(Uri.encode(seach_stack.getText().toString()));
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });

        search_stack_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as the swipe-refresh handler above: it searches, then hides the
                // keyboard.
                GETSEARCHJSON(Uri.encode(seach_stack.getText().toString()));
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });
    }

    private void initSearch() {

        search_stack_button = findViewById(R.id.search_stack_button);
        seach_stack = findViewById(R.id.seach_stack);
        refresh_stack_search = findViewById(R.id.refresh_stack_search);
        stackSearchAdapterList = new ArrayList<>();
        stack_search = findViewById(R.id.stack_search);
        // setHasFixedSize lets the RecyclerView skip re-measuring itself when adapter contents
        // change.
        stack_search.setHasFixedSize(true);
        stack_search.setLayoutManager(new LinearLayoutManager(SearchStack.this));

    }

    public void GETSEARCHJSON(String search_title) {
        // The spinner turned on here is turned off by both the success and error listeners.
        refresh_stack_search.setRefreshing(true);

        // The base address can be overridden through the stackexchange.api system property. The
        // query asks for questions similar to the title, sorted by relevance and limited to the c
        // tag on Stack Overflow. search_title is expected to arrive already percent-encoded, as
        // both callers do.
        final String url = System.getProperty("stackexchange.api", "https://api.stackexchange.com") + "/2.2/similar?order=desc&sort=relevance&tagged=c&title=" + search_title + "&site=stackoverflow&key=YOUR_STACKEXCHANGE_KEY";

        StringRequest stringSearchRequest = new StringRequest(Request.Method.GET, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseSearch) {

                        // Emptied as each response arrives, so results never pile up across
                        // searches, nor while one is still in flight.
                        stackSearchAdapterList.clear();

                        try {
                            JSONObject jsonObjectSearch = new JSONObject(responseSearch);

                            // getJSONArray throws if the reply has no items array. Control then
                            // jumps to the catch, and the list stays empty.
                            JSONArray jsonArraySearch = jsonObjectSearch.getJSONArray("items");

                            for (int i = 0; i < jsonArraySearch.length(); i++) {

                                StackAdapter stackAdapterSearch = new StackAdapter();
                                JSONObject jsonObject = jsonArraySearch.getJSONObject(i);
                                JSONObject jsonObjectUserSearch = jsonObject.getJSONObject("owner");

                                // The tags array is kept as its JSON text in a one-element array.
                                // RecyclerViewAdapter later strips the brackets and quotes from it
                                // for display.
                                String[] category = new String[]{jsonObject.getJSONArray("tags").toString()};
                                stackAdapterSearch.setCategory(category);

                                // optString also returns numeric fields such as user_id as text,
                                // and "" for the fields that a deleted owner lacks.
                                stackAdapterSearch.setUserID(jsonObjectUserSearch.optString("user_id"));

                                stackAdapterSearch.setUserProfileImage(jsonObjectUserSearch.optString("profile_image"));

                                // Unlike the optString calls, getString throws JSONException when
                                // display_name is absent. The loop then stops in the catch, and
                                // the rows added so far are kept.
                                stackAdapterSearch.setUserName(jsonObjectUserSearch.getString("display_name"));
                                stackAdapterSearch.setUserLink(jsonObjectUserSearch.optString("link"));

                                stackAdapterSearch.setViewCount(jsonObject.getString("view_count"));
                                stackAdapterSearch.setAnswerCount(jsonObject.getString("answer_count"));

                                // creation_date is Unix seconds. RecyclerViewAdapter multiplies it
                                // by 1000 before formatting.
                                stackAdapterSearch.setPublishDate(jsonObject.getLong("creation_date"));

                                stackAdapterSearch.setQuestionID(jsonObject.getString("question_id"));
                                stackAdapterSearch.setQuestionLink(jsonObject.getString("link"));

                                stackAdapterSearch.setTitleQuestion(jsonObject.getString("title"));

                                stackSearchAdapterList.add(stackAdapterSearch);
                            }

                        } catch (JSONException e) {
                        }

                        // A new adapter is built on every response, not just notified of changes.
                        // setAdapter then rebinds every row from the refreshed list.
                        recyclerSearchAdapter = new RecyclerViewAdapter(stackSearchAdapterList, SearchStack.this);

                        stack_search.setAdapter(recyclerSearchAdapter);
                        refresh_stack_search.setRefreshing(false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error the list is left as it was, so earlier
                        // results stay visible.
                        refresh_stack_search.setRefreshing(false);
                        Toast.makeText(SearchStack.this, "We couldn't reach StackOverflow, Please try again later", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // The request runs on the activity's own queue, which onDestroy stops.
        requestSearchQueue.add(stringSearchRequest);
    }

    @Override
    protected void onDestroy() {
        // Each screen starts its own queue in onCreate, so its threads end with it.
        requestSearchQueue.stop();
        super.onDestroy();
    }

}
