/*
 * Search screen listing programs from the Firebase "c_programs" node, ordered by name.
 * onCreateView loads the full list and, when hosted by MainActivity, hands the name list to its
 * connCheck. AddData is public: each call does one read and refills the four parallel lists,
 * either with every program or with those whose name contains the given text, ignoring case, and
 * then installs a new ProgrammeAdapter over them.
 */
package com.brarevo.cprogramming.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.brarevo.cprogramming.Adapter.ProgrammeAdapter;
import com.brarevo.cprogramming.MainActivity;
import com.brarevo.cprogramming.R;

import java.util.ArrayList;

public class SearchFrag extends Fragment {

    EditText search;
    RecyclerView programmes;
    /**
     * Parallel lists indexed by program. Because AddData clears and refills these same objects,
     * the list given to connCheck always reflects the latest load.
     */
    ArrayList<String> name_programme, categories, codes, outputs;
    DatabaseReference databaseReference;
    Query query1;

    public SearchFrag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        init(view);
        // A null search text takes the branch that keeps every child.
        AddData(query1, null);
        // Skipped when the host is not MainActivity, so the fragment also works under other
        // activities.
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).connCheck(name_programme);
        }
        return view;
    }

    private void init(View view) {
        programmes = view.findViewById(R.id.programmes);
        databaseReference = FirebaseDatabase.getInstance().getReference("c_programs");
        databaseReference.keepSynced(true);
        // Ordering by name fixes the order in which children reach AddData's loop and therefore
        // the order of the rows.
        query1 = databaseReference.orderByChild("prog_name");
        name_programme = new ArrayList<>();
        categories = new ArrayList<>();
        codes = new ArrayList<>();
        outputs = new ArrayList<>();
        search = view.findViewById(R.id.seach);
    }


    /**
     * One-time read per call. Example: with children named "Linear Search", "Bubble Sort" and
     * "Selection Sort", the text "SORT" keeps the last two in that order and drops the first.
     */
    public void AddData(final Query query, final CharSequence searchText) {
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A screen left before the data arrives has no activity to show it in.
                if (getActivity() == null)
                    return;
                // Cleared first so repeated searches replace the earlier results instead of adding
                // to them.
                name_programme.clear();
                categories.clear();
                codes.clear();
                outputs.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Looked up through the activity, which the check above found still attached.
                    programmes = getActivity().findViewById(R.id.programmes);
                    programmes.setHasFixedSize(true);
                    programmes.setLayoutManager(new LinearLayoutManager(getContext()));
                    String prog_name = snapshot.child("prog_name").getValue(String.class);
                    String category = snapshot.child("category").getValue(String.class);
                    String code = snapshot.child("programme").getValue(String.class);
                    String output = snapshot.child("output").getValue(String.class);
                    // The query itself is unfiltered; filtering by name happens here, on the
                    // device, after all children have been read.
                    if (searchText == null) {

                        name_programme.add(prog_name);
                        categories.add(category);
                        codes.add(code);
                        outputs.add(output);
                    } else {

                        // Both sides are lowercased, so "Sort" and "sort" both match "Bubble Sort".
                        if (prog_name.toLowerCase().contains(searchText.toString().toLowerCase())) {

                            name_programme.add(prog_name);
                            categories.add(category);
                            codes.add(code);
                            outputs.add(output);
                        }
                    }
                    // Set on every child, matching or not, so a search with no matches still
                    // installs an adapter over the emptied lists and clears the screen. A node
                    // with no children sets no adapter, and the old rows stay.
                    ProgrammeAdapter adapter = new ProgrammeAdapter(getContext(), name_programme, categories, codes, outputs);
                    programmes.setAdapter(adapter);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
