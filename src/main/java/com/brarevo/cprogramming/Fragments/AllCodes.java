/*
 * Shows one category of programs from the Firebase "c_programs" node as a vertical list. The
 * category key comes in through newInstance's arguments, and onCreate copies it into cat.
 * onCreateView turns the key into a query: "0" lists every program ordered by name, and any other
 * key keeps the children whose category field equals it. A one-time read fills four parallel lists
 * and hands them to ProgrammeAdapter.
 */
package com.brarevo.cprogramming.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.brarevo.cprogramming.Adapter.ProgrammeAdapter;
import com.brarevo.cprogramming.R;

import java.util.ArrayList;

public class AllCodes extends Fragment {

    RecyclerView programmes_viewpager;
    Query query1;
    DatabaseReference databaseReference;
    /**
     * Parallel lists: index i in each holds the name, category, source and output of the same
     * program. They are appended together, so their lengths always match.
     */
    ArrayList<String> name_programme_pager, categories_pager, codes_pager, outputs_pager;


    private String cat;

    public AllCodes() {
    }

    /**
     * onCreate reads the arguments without a null check, so instances must be made here for the
     * key to be found there.
     */
    public static AllCodes newInstance(String Categories) {
        AllCodes allCodes = new AllCodes();
        Bundle bundle = new Bundle();
        bundle.putString("Categories", Categories);
        allCodes.setArguments(bundle);
        return allCodes;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cat = getArguments().getString("Categories");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_all_codes, container, false);
        name_programme_pager = new ArrayList<>();
        categories_pager = new ArrayList<>();
        codes_pager = new ArrayList<>();
        outputs_pager = new ArrayList<>();
        databaseReference = FirebaseDatabase.getInstance().getReference("c_programs");
        // Keeps a local copy of the node current, so the read below can be answered from cache
        // when offline.
        databaseReference.keepSynced(true);
        // Example: the All tab passes "0" and gets every child; the Array tab passes "1" and gets
        // only the children whose category is the string "1".
        if ("0".equals(cat)) {
            query1 = databaseReference.orderByChild("prog_name");
        } else {
            query1 = databaseReference.orderByChild("category").equalTo(cat);
        }

        programmes_viewpager = view.findViewById(R.id.programmes_viewpager);
        // Fires once with the current result and then detaches, so later changes to the node do
        // not refresh this list.
        query1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                name_programme_pager.clear();
                categories_pager.clear();
                codes_pager.clear();
                outputs_pager.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    programmes_viewpager.setHasFixedSize(true);
                    programmes_viewpager.setLayoutManager(new LinearLayoutManager(view.getContext()));
                    // A child without one of these fields yields null here, and the null is still
                    // appended so the four lists stay aligned.
                    String prog_name = snapshot.child("prog_name").getValue(String.class);
                    String category = snapshot.child("category").getValue(String.class);
                    String code = snapshot.child("programme").getValue(String.class);
                    String output = snapshot.child("output").getValue(String.class);
                    name_programme_pager.add(prog_name);
                    categories_pager.add(category);
                    codes_pager.add(code);
                    outputs_pager.add(output);

                    // Rebuilt on each pass over the same lists, so the adapter left after the last
                    // child covers every row. With no children, no adapter is set and the list
                    // stays blank.
                    ProgrammeAdapter adapter = new ProgrammeAdapter(view.getContext(), name_programme_pager, categories_pager, codes_pager, outputs_pager);
                    programmes_viewpager.setAdapter(adapter);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        return view;
    }
}
