/*
 * Lists Stack Overflow questions held as StackAdapter objects, each row inflated from list_stack.
 * onBindViewHolder fills in the answer and view counts, the title, a comma-separated tag line, and
 * the date and author. It also makes the whole row open the question link in whatever app handles
 * ACTION_VIEW. The date comes from time2ExactTimeZone, which turns the stored seconds into day,
 * month and year.
 */
package com.brarevo.cprogramming.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarevo.cprogramming.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    List<StackAdapter> stackAdapterList;
    Context context;

    public RecyclerViewAdapter(List<StackAdapter> stackAdapterList, Context context) {

        this.stackAdapterList = stackAdapterList;
        this.context = context;
    }

    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_stack, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, int position) {

        final StackAdapter stackAdapter = stackAdapterList.get(position);

        // getPublishDate holds seconds since the epoch, read from creation_date in SearchStack.
        String date = time2ExactTimeZone(stackAdapter.getPublishDate());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Any app that handles ACTION_VIEW for the link's scheme can open it.
                intent.setData(Uri.parse(stackAdapter.getQuestionLink()));
                v.getContext().startActivity(intent);
            }
        });

        holder.answers_no.setText(stackAdapter.answerCount);
        // Html.fromHtml decodes entities in the name, so &amp; shows as &. The title below is
        // treated the same way.
        holder.date_author.setText("on " + date + " by " + Html.fromHtml(stackAdapter.getUserName()));

        // getCategory holds one string, the raw JSON array text, for example ["c","arrays"].
        // Arrays.toString wraps it as [["c","arrays"]]. Stripping every bracket leaves
        // "c","arrays". Spacing the commas gives "c", "arrays". Dropping the quotes gives c,
        // arrays.
        String tags = "" + Arrays.toString(stackAdapter.getCategory()).replaceAll("\\[|\\]", "").replace(",", ", ").replace("\"", "");

        holder.category_question.setText(tags);

        holder.title_question.setText(Html.fromHtml(stackAdapter.getTitleQuestion()));

        holder.views_no.setText(stackAdapter.getViewCount());

    }

    // Converts a Unix timestamp in seconds to a dd/MM/yyyy date string.
    private String time2ExactTimeZone(Long time) {

        // getInstance with only a Locale still uses the device's default time zone, so the same
        // timestamp can show a different day on devices in different zones.
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);

        // Calendar works in milliseconds, so 60 seconds becomes 60000.
        cal.setTimeInMillis(time * 1000);

        // The day and month always have two digits, so the fifth day of the third month reads
        // 05/03.
        return DateFormat.format("dd/MM/yyyy", cal).toString();
    }

    @Override
    public int getItemCount() {
        return stackAdapterList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView answers_no;
        TextView views_no;

        TextView title_question;
        TextView category_question;

        TextView date_author;

        public ViewHolder(View itemView) {
            super(itemView);

            answers_no = itemView.findViewById(R.id.answers_no);
            views_no = itemView.findViewById(R.id.views_no);

            title_question = itemView.findViewById(R.id.title_question);
            category_question = itemView.findViewById(R.id.category_question);

            date_author = itemView.findViewById(R.id.date_author);
        }
    }

}
