/*
 * Lists C programs in a RecyclerView from four parallel lists: names, category codes, source and
 * output. Binding a row shows the name and a category label, and sets a click listener. On click,
 * the listener starts CodeDisplay with the title and with the source and output joined into one
 * text. Every list is read at the same position, so all four must line up item for item.
 */
package com.brarevo.cprogramming.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarevo.cprogramming.CodeDisplay;
import com.brarevo.cprogramming.R;

import java.util.ArrayList;

public class ProgrammeAdapter extends RecyclerView.Adapter<ProgrammeViewHolder> {
    /**
     * getItemCount reads only name_programme, so category, codes and output must each be at least
     * that long. Otherwise get(position) throws.
     */
    ArrayList<String> name_programme, category, codes, output;
    Context context;

    public ProgrammeAdapter(Context context, ArrayList<String> name_programme, ArrayList<String> category, ArrayList<String> codes, ArrayList<String> output) {
        this.context = context;
        this.name_programme = name_programme;
        this.category = category;
        this.codes = codes;
        this.output = output;
    }

    @Override
    public ProgrammeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new ProgrammeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProgrammeViewHolder holder, final int position) {

        // The listener captures the position at bind time. A click therefore opens the item that
        // was bound into this holder.
        holder.layout_programme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, CodeDisplay.class);
                intent.putExtra("title", name_programme.get(position));
                // The "prog" extra is one string: the source, then a banner reading Output framed
                // by lines of equals signs, then the output text.
                intent.putExtra("prog", codes.get(position) + "\n\n========\n Output \n========\n\n" + output.get(position));
                context.startActivity(intent);
            }
        });
        holder.name_programme.setText(name_programme.get(position));

        String cat = category.get(position).toString();
        // Codes "1" to "15" map to fixed labels; for example, "7" shows Loop. Matching is on the
        // exact string, so "07" matches nothing. When no code matches, no text is set, and the
        // view keeps whatever the layout or an earlier bind left there.
        if (cat.equals("1")) {
            holder.category.setText("Array");
        } else if (cat.equals("2")) {
            holder.category.setText("Basic");
        } else if (cat.equals("3")) {
            holder.category.setText("Data Structures");
        } else if (cat.equals("4")) {
            holder.category.setText("File Handling");
        } else if (cat.equals("5")) {
            holder.category.setText("Formula");
        } else if (cat.equals("6")) {
            holder.category.setText("Functions");
        } else if (cat.equals("7")) {
            holder.category.setText("Loop");
        } else if (cat.equals("8")) {
            holder.category.setText("Others");
        } else if (cat.equals("9")) {
            holder.category.setText("Number");
        } else if (cat.equals("10")) {
            holder.category.setText("Conversion");
        } else if (cat.equals("11")) {
            holder.category.setText("Pattern");
        } else if (cat.equals("12")) {
            holder.category.setText("Pointer");
        } else if (cat.equals("13")) {
            holder.category.setText("Recursion");
        } else if (cat.equals("14")) {
            holder.category.setText("Sort");
        } else if (cat.equals("15")) {
            holder.category.setText("String");
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the number of names.
        return name_programme.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Deferring to the superclass keeps a single view type, so every row uses list_item.
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Deferring to the superclass gives rows no stable ids.
        return super.getItemId(position);
    }
}
