/*
 * Replacement for FirebaseUI's FirebaseRecyclerAdapter, which isn't served here: a RecyclerView
 * adapter over the children of its query, read as the options' class. Between startListening() and
 * stopListening() it follows the query; children added after the earlier ones are reported as
 * inserted, any other change as a change of the whole data set.
 */
package com.firebase.ui.database;

import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final FirebaseRecyclerOptions<T> options;
    private final List<DataSnapshot> snapshots = new ArrayList<>();

    private final ValueEventListener listener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            List<String> oldKeys = keys();
            snapshots.clear();
            for (DataSnapshot child : dataSnapshot.getChildren()) {
                snapshots.add(child);
            }
            if (snapshots.size() > oldKeys.size() && keys().subList(0, oldKeys.size()).equals(oldKeys)) {
                notifyItemRangeInserted(oldKeys.size(), snapshots.size() - oldKeys.size());
            } else {
                notifyDataSetChanged();
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    public FirebaseRecyclerAdapter(FirebaseRecyclerOptions<T> options) {
        this.options = options;
    }

    public void startListening() {
        options.query.addValueEventListener(listener);
    }

    public void stopListening() {
        options.query.removeEventListener(listener);
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, snapshots.get(position).getValue(options.modelClass));
    }

    protected abstract void onBindViewHolder(VH holder, int position, T model);

    private List<String> keys() {
        List<String> keys = new ArrayList<>();
        for (DataSnapshot snapshot : snapshots) {
            keys.add(snapshot.getKey());
        }
        return keys;
    }
}
