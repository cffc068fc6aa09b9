/*
 * Shows ASCII table rows in a RecyclerView. Each row is inflated from list_ascii, and
 * onBindViewHolder copies the four strings of the AsciiData at that position into the matching
 * text views of View_Holder. The row count is the size of the list passed to the constructor.
 */
package com.brarevo.cprogramming.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarevo.cprogramming.R;

import java.util.List;

public class AsciiAdapter extends RecyclerView.Adapter<View_Holder>{
    List<AsciiData>list;
    Context context;
    public AsciiAdapter(List<AsciiData> list,Context context)
    {
      this.list=list;
      this.context=context;
    }
    @Override
    public View_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView, while the RecyclerView itself decides when the row is attached.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ascii, parent, false);
        return new View_Holder(v);
    }

    @Override
    public void onBindViewHolder(final View_Holder holder, final int position) {
      // Each field goes to its own view. The strings are already formatted, so no number
      // conversion happens here.
      holder.ascii_code.setText(list.get(position).ascii_code);
        holder.hex_code.setText(list.get(position).hex_code);

        holder.symbols_ascii.setText(list.get(position).symbols_ascii);

        holder.oct_code.setText(list.get(position).oct_code);

    }
    @Override
    public int getItemCount() {
        return  list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
