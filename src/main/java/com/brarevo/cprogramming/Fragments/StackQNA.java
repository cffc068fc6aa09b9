/*
 * Shows a list of C-tagged Stack Overflow questions fetched from the Stack Exchange API.
 * onCreateView creates a Volley queue and calls inits, then loads the list with GETJSON;
 * swipe-to-refresh repeats that load with the same saved sort. GETJSON saves the sort, shows the
 * spinner and sends a GET. On success it rebuilds the row list from the "items" array and attaches
 * a fresh RecyclerViewAdapter; on error it hides the spinner and shows a toast.
 */
package com.brarevo.cprogramming.Fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brarevo.cprogramming.Adapter.RecyclerViewAdapter;
import com.brarevo.cprogramming.Adapter.StackAdapter;
import com.brarevo.cprogramming.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StackQNA extends Fragment {

    SharedPreferences sharedPreferencesSTACK;
    SharedPreferences.Editor editorSTACK;
    SwipeRefreshLayout stack_refresh;
    RequestQueue requestQueue;
    RecyclerView stack;
    List<StackAdapter> stackAdapterList;
    RecyclerView.Adapter recyclerAdapter;
    /**
     * Preference key for the last sort value passed to GETJSON, read back on each load and
     * refresh.
     */
    public static final String FILTER = "FILTER";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate( R.layout.activity_stack_qn, container, false);

        // The queue must exist before GETJSON runs below, since GETJSON adds its request to it.
        requestQueue = Volley.newRequestQueue(getContext());
        inits(v);

        // The first load uses the stored sort, or "Activity" when nothing has been saved yet.
        GETJSON(sharedPreferencesSTACK.getString(FILTER,"Activity"));

        stack_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GETJSON(sharedPreferencesSTACK.getString(FILTER,"Activity"));
            }
        });

        return  v;
    }

    /**
     * Must run before GETJSON, which uses the refresh layout, editor, list and RecyclerView set up
     * here.
     */
    private void inits(View v){
        stack_refresh = v.findViewById(R.id.stack_refresh);

        sharedPreferencesSTACK = PreferenceManager.getDefaultSharedPreferences(getContext());
        editorSTACK = sharedPreferencesSTACK.edit();


        stackAdapterList = new ArrayList<>();

        stack = v.findViewById(R.id.stack);
        stack.setHasFixedSize(true);
        stack.setLayoutManager(new LinearLayoutManager(getContext()));

    }

    /**
     * The filter goes into the sort parameter as given, so "votes" yields
     * ".../questions?order=desc&sort=votes&tagged=c&site=stackoverflow...". It is saved first so
     * refreshes and later views reuse it.
     */
    public void GETJSON(String filter){
        editorSTACK.putString(FILTER,filter);
        editorSTACK.apply();
        stack_refresh.setRefreshing(true);
        // The "stackexchange.api" system property can replace the host; without it the public API
        // host is used.
        String link =
                System.getProperty("stackexchange.api", "https://api.stackexchange.com") + "/2.2/questions?order=desc&sort="+ filter +"&tagged=c&site=stackoverflow&key=YOUR_STACKEXCHANGE_KEY";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Old rows are dropped as the response arrives, so the list only ever
                        // holds one response, and the shown one stays whole until then.
                        stackAdapterList.clear();

                        try {
                            JSONObject Jo = new JSONObject(response);

                            JSONArray Ja = Jo.getJSONArray("items");

                            for(int i =0; i <Ja.length();i++){

                                StackAdapter stackAdapter = new StackAdapter();

                                JSONObject questions = Ja.getJSONObject(i);

                                JSONObject owner = questions.getJSONObject("owner");

                                JSONArray category = questions.getJSONArray("tags");

                                // The whole tags array is kept as its JSON text in a one-element
                                // array, so ["c","pointers"] becomes a single string.
                                stackAdapter.setCategory(new String[]{category.toString()});

                                // A deleted owner has no user_id, profile_image or link.
                                stackAdapter.setUserID(owner.optString("user_id"));
                                stackAdapter.setUserProfileImage(owner.optString("profile_image"));
                                // display_name is required: if it is missing, getString throws,
                                // the loop ends, and only the rows parsed so far are shown.
                                stackAdapter.setUserName(owner.getString("display_name"));
                                stackAdapter.setUserLink(owner.optString("link"));
                                stackAdapter.setViewCount(questions.getString("view_count"));
                                stackAdapter.setAnswerCount(questions.getString("answer_count"));
                                // creation_date is a Unix time in seconds, as the Stack Exchange
                                // API returns dates.
                                stackAdapter.setPublishDate(questions.getLong("creation_date"));
                                stackAdapter.setQuestionID(questions.getString("question_id"));
                                stackAdapter.setQuestionLink(questions.getString("link"));
                                stackAdapter.setTitleQuestion(questions.getString("title"));

                                stackAdapterList.add(stackAdapter);

                            }

                        }catch (JSONException e){

                        }

                        // A new adapter is attached after every response, even when parsing
                        // stopped early, so the view shows whatever the list holds.
                        recyclerAdapter = new RecyclerViewAdapter(stackAdapterList,getContext());
                        stack.setAdapter(recyclerAdapter);

                        stack_refresh.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The list and adapter are left alone here, so rows from an earlier load stay on
                // screen.
                stack_refresh.setRefreshing(false);
                Toast.makeText(stack.getContext(), "We couldn't reach StackOverflow, Please try again later", Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        // Each new view starts its own queue in onCreateView, so its threads end with the view.
        requestQueue.stop();
        super.onDestroyView();
    }
}
