/*
 * Caches one list row's four text views, found by id once when the row is built, so code that
 * fills the row can set them without searching the view tree again.
 */
package com.brarevo.cprogramming.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarevo.cprogramming.R;

public class View_Holder extends RecyclerView.ViewHolder {
    TextView ascii_code,hex_code,oct_code,symbols_ascii;

    public View_Holder(View itemView) {
        super(itemView);
        ascii_code=itemView.findViewById(R.id.ascii_code);
        hex_code=itemView.findViewById(R.id.hex_code);
        oct_code=itemView.findViewById(R.id.oct_code);
        symbols_ascii=itemView.findViewById(R.id.symbols_ascii);
    }

}
