/*
 * Shows a list of strings in a RecyclerView, one text row per item. It highlights the row equal to
 * the current time's branch followed by its luck text, as computed by the lunar library. setItems
 * replaces the list and refreshes every row, and onCreateViewHolder and onBindViewHolder delegate
 * to inflateHolder and fillHolder.
 */
package com.quavafen.calendar;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeLuckAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so counting and binding work before setItems is called.
     */
    private List<String> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from inflateHolder, so the cast holds.
        fillHolder((TimeLuckViewHolder)holder,position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @NonNull
    public TimeLuckViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_luck, parent, false);
        return new TimeLuckViewHolder(itemView);
    }


    public void fillHolder(@NonNull TimeLuckViewHolder holder, int position){
        String mItem = items.get(position);
        holder.timeText.setText(mItem);
        // Recomputed from the clock on every bind, so the highlight follows the time only when
        // rows are rebound, for example after setItems. An item matches only if it equals the
        // branch and the luck text joined with no separator.
        com.nlf.calendar.Lunar lunar = com.nlf.calendar.Lunar.fromDate(new Date(System.currentTimeMillis()));
        if ((lunar.getTimeZhi()+lunar.getTimeTianShenLuck()).equals(mItem)) {
            holder.timeText.setTextColor(Color.parseColor("#FF3A9BF6"));
        } else {
            holder.timeText.setTextColor(Color.parseColor("#FF333333"));
        }

    }

    @Override
    public int getItemCount() {
        // Also returns 0 after setItems(null).
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and redraws all rows without diffing.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class TimeLuckViewHolder extends RecyclerView.ViewHolder {
        /**
         * Cached once in the constructor, so binding does not search the row's views again.
         */
        private TextView timeText;


        public TimeLuckViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_timeluck);

        }


    }
}
