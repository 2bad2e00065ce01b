/*
 * Renders a horizontal strip of forecast days, each showing a weekday label, a short date and an
 * icon loaded through Glide with a fallback drawable. The adapter keeps its own copy of the day
 * list, but selection is stored as a flag on the day beans themselves. selectDay clears every
 * flag, sets one and redraws the whole strip. A tap runs selectDay before it notifies the
 * listener, so the strip is already updated when the listener reacts. The selected and unselected
 * background colors can be replaced at runtime.
 */
package com.quavafen.weather.module.weather;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean.DaysWeatherInfosBean;
import com.quavafen.weather.R;

import java.util.ArrayList;
import java.util.List;

public class DaysAdapter extends RecyclerView.Adapter<DaysAdapter.ItemViewHolder> {

    /**
     * Holds its own list instance, so the caller's list can change without affecting this adapter
     * until setDays is called again.
     */
    private List<DaysWeatherInfosBean> days = new ArrayList<>();
    private OnDaySelectedListener dayListener;

    private int selectedColor = Color.parseColor("#0057AC");
    private int unselectedColor = Color.parseColor("#0063C3");


    public void setOnDaySelectedListener(OnDaySelectedListener listener) {
        this.dayListener =listener;
    }

    /**
     * A null argument leaves the current days in place. Otherwise the contents are replaced, but
     * the bean objects are shared, so selection flags set here are seen by every other holder of
     * those beans.
     */
    public void setDays(List<DaysWeatherInfosBean> days) {
        if (days!=null) {
            this.days.clear();
            this.days.addAll(days);
            notifyDataSetChanged();
        }
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public @NonNull
    ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_days_forecast, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(@NonNull ItemViewHolder holder, int position) {
        DaysWeatherInfosBean item = days.get(position);
        holder.weekdayView.setText("周"+item.getWeek());
        String dateStr = TextUtils.isEmpty(item.getDate())?"":item.getDate();
        // Only an eight-character date is reshaped: the first four characters are dropped and a
        // slash goes between the remaining pairs, so "12345678" becomes "56/78". Any other length
        // is shown as-is, and a null or empty date shows "".
        if(dateStr.length()==8){
            dateStr = dateStr.substring(4,item.getDate().length());
            dateStr = dateStr.substring(0,2)+"/"+dateStr.substring(2,4);
        }
        holder.dateView.setText(dateStr);
        // The background is recomputed from the flag on every bind, so redrawing after a flag
        // change is enough to move the highlight.
        holder.itemView.setBackgroundColor(item.isSelected() ? selectedColor: unselectedColor);

        ((RequestBuilder) Glide.with(holder.itemView.getContext()).load(item.getIconUrl()).error(R.drawable.main_cloud_icon)).into(holder.iconView);

        // Uses the position captured at bind time. The adapter highlights the day first, then
        // passes the same index to the listener.
        holder.itemView.setOnClickListener(v -> {
            selectDay(position);
            if (dayListener!=null) {
                dayListener.onDaySelected(position);
            }
        });
    }

    /**
     * Redraws every item so already-bound rows pick up the new colors.
     */
    public void setColors(int selectedColor, int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    /**
     * The position must be within the list, or days.get throws. The loop guarantees that exactly
     * one day is flagged afterwards.
     */
    public void selectDay(int position) {
        for (int i = 0; i < days.size(); i++) {
            DaysWeatherInfosBean item = days.get(i);
            item.setSelected(false);
        }
        days.get(position).setSelected(true);
        this.notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView weekdayView;
        private TextView dateView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            weekdayView = itemView.findViewById(R.id.tv_weekday);
            dateView = itemView.findViewById(R.id.tv_date);
        }
    }

    public interface OnDaySelectedListener {
        public void onDaySelected(int position);
    }
}
