/*
 * Binds nothing itself: whatever adapter shows messages inflates a row, hands it here, and then
 * fills these public fields for each message it binds.
 */
package com.brarevo.cprogramming.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarevo.cprogramming.R;

/**
 * Looks up the views of one message row once, so binding never searches the layout again.
 */
public class Discuss_Holder extends RecyclerView.ViewHolder {
  public ImageView delete;
  public TextView message_text,message_user,message_time;
    /**
     * Each id must exist in the inflated row; findViewById gives null for a missing one, and any
     * later use of that field throws.
     */
    public Discuss_Holder(View inflate) {
        super(inflate);

        // The delete image comes from the delete_msg id.
        delete=inflate.findViewById(R.id.delete_msg);
        message_user = inflate.findViewById(R.id.message_user);
        message_text = inflate.findViewById(R.id.message_text);
        message_time = inflate.findViewById(R.id.message_time);
    }
}
