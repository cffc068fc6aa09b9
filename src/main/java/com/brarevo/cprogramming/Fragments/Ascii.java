/*
 * Shows the ASCII table as a scrolling list. The rows come from AsciiTable.get_ascii_table(), and
 * AsciiAdapter binds them to rows laid out vertically.
 */
package com.brarevo.cprogramming.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brarevo.cprogramming.Adapter.AsciiAdapter;
import com.brarevo.cprogramming.Adapter.AsciiData;
import com.brarevo.cprogramming.Adapter.AsciiTable;
import com.brarevo.cprogramming.R;

import java.util.List;

public class Ascii extends Fragment {
    RecyclerView recycler_ascii;
    List<AsciiData> data;
    AsciiAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.activity_ascii, container, false);
        FirebaseAnalytics.getInstance(getContext());
        AsciiInit(view);
        return view;
    }

    /**
     * Runs on every view creation, so the table data and the adapter are built again whenever the
     * fragment's view is recreated. The fixed-size flag tells RecyclerView that changes to the
     * adapter's contents never alter its own size.
     */
    private void AsciiInit(View view) {
        data= AsciiTable.get_ascii_table();
        recycler_ascii=view.findViewById(R.id.recycler_ascii);
        recycler_ascii.setHasFixedSize(true);
        adapter=new AsciiAdapter(data,getContext());
        recycler_ascii.setAdapter(adapter);
        // RecyclerView lays out rows only once it has both an adapter and a layout manager, so
        // setting the manager last still shows the table.
        recycler_ascii.setLayoutManager(new LinearLayoutManager(getContext()));
    }
}
