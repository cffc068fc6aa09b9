package com.brarevo.cprogramming.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevo.cprogramming.R;

public class ProgrammeViewHolder extends RecyclerView.ViewHolder {
    TextView name_programme, category;
    LinearLayout layout_programme;

    public ProgrammeViewHolder(View itemView) {
        super(itemView);

        // layout_programme in list_item must be a LinearLayout. ProgrammeAdapter
        // sets the row click listener on it.
        layout_programme = itemView.findViewById(R.id.layout_programme);
        name_programme = itemView.findViewById(R.id.name_programme);
        category = itemView.findViewById(R.id.category);
    }
}
