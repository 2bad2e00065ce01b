/*
 * Shows in-call menu keys as a RecyclerView of icon-and-label cells, each built from an
 * InCallMenuItem. setItems replaces the list and redraws it. Each holder remembers the item it was
 * last bound to, so a click acts on the current item. Clicking key code 0, 2 or 4 flips an on/off
 * flag stored as a view tag, whose key is the resource id from keyIdMap, and recolours the cell.
 * Every click, toggled or not, then goes to the KeyClickListener. Key codes 3 and 5 are tinted
 * grey at bind time.
 */
package com.quavafen.wallpaper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.model.bean.InCallMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InCallMenuAdapter extends RecyclerView.Adapter {


    public interface KeyClickListener {

        /**
         * Receives the clicked item and its icon view. For toggle keys the listener runs after the
         * tag is flipped, so it can read the new state from the view.
         */
        public void onKeyClick(InCallMenuItem item, View view);

    }

    private Context context;

    /**
     * Owned by the adapter: setItems copies into it, so later edits to the caller's list do not
     * change the rows.
     */
    private List<InCallMenuItem> items = new ArrayList<>();

    /**
     * Maps key codes 0–9 to view ids used as tag keys, because View.setTag(int, Object) needs a
     * resource id as key. Any other code has no entry.
     */
    private HashMap<Integer, Integer> keyIdMap;

    private KeyClickListener keyListener;


    public InCallMenuAdapter(Context context) {

        this.context = context;


        keyIdMap = new HashMap<>();


        keyIdMap.put(0, R.id.key_zero);
        keyIdMap.put(1, R.id.key_one);
        keyIdMap.put(2, R.id.key_two);
        keyIdMap.put(3, R.id.key_three);
        keyIdMap.put(4, R.id.key_four);
        keyIdMap.put(5, R.id.key_five);
        keyIdMap.put(6, R.id.key_six);
        keyIdMap.put(7, R.id.key_seven);
        keyIdMap.put(8, R.id.key_eight);
        keyIdMap.put(9, R.id.key_nine);

    }


    public void setOnKeyClickListener(KeyClickListener listener) {
        keyListener = listener;

    }

    class KeyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;

        private TextView nameView;

        private InCallMenuItem item;

        public KeyViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.incallIconIv);

            nameView = itemView.findViewById(R.id.incallNameTv);

            // Only the icon is clickable, not the whole cell.
            iconView.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // 可切换开关状态的按键
                    switch (item.getKeyCode()) {

                        case 0:
                            // The toggle works like this: with no tag or a false tag, the tag is
                            // set to true and the icon and text are tinted 0xFFCA57FF. With a true
                            // tag, the tag is set to false and both turn white, since -1 as an
                            // ARGB int is 0xFFFFFFFF.
                            if (iconView.getTag(getKeyResId(item.getKeyCode())) != null && (boolean) iconView.getTag(getKeyResId(item.getKeyCode()))) {
                                iconView.setTag(getKeyResId(item.getKeyCode()), false);
                                iconView.setColorFilter(-1);
                                nameView.setTextColor(-1);

                            } else {
                                iconView.setTag(getKeyResId(item.getKeyCode()), true);
                                iconView.setColorFilter(0xFFCA57FF);
                                nameView.setTextColor(0xFFCA57FF);

                            }

                            break;
                        case 2:

                            // Same toggle for key 2, stored under its own tag key so each key
                            // keeps a separate state.
                            if (iconView.getTag(getKeyResId(item.getKeyCode())) != null && (boolean) iconView.getTag(getKeyResId(item.getKeyCode()))) {
                                iconView.setTag(getKeyResId(item.getKeyCode()), false);
                                iconView.setColorFilter(-1);
                                nameView.setTextColor(-1);

                            } else {
                                iconView.setTag(getKeyResId(item.getKeyCode()), true);
                                iconView.setColorFilter(0xFFCA57FF);
                                nameView.setTextColor(0xFFCA57FF);

                            }

                            break;
                        case 4:

                            // Same toggle for key 4.
                            if (iconView.getTag(getKeyResId(item.getKeyCode())) != null && (boolean) iconView.getTag(getKeyResId(item.getKeyCode()))) {
                                iconView.setTag(getKeyResId(item.getKeyCode()), false);
                                iconView.setColorFilter(-1);
                                nameView.setTextColor(-1);

                            } else {
                                iconView.setTag(getKeyResId(item.getKeyCode()), true);
                                iconView.setColorFilter(0xFFCA57FF);
                                nameView.setTextColor(0xFFCA57FF);

                            }

                            break;


                        // Keys without a toggle only forward the click to the listener below.
                        default:
                            break;
                    }

                    if (keyListener != null) {

                        keyListener.onKeyClick(item, iconView);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }


        public void bind(InCallMenuItem item) {

            this.item = item;

            iconView.setImageResource(item.getIconRes());

            nameView.setText(item.getName());

            // Only codes 3 and 5 receive a tint here; other keys keep the view's current tint and
            // colour.
            if (item.getKeyCode() == 3
                    || item.getKeyCode() == 5) {
                iconView.setColorFilter(Color.parseColor("#717882"));
                nameView.setTextColor(Color.parseColor("#717882"));
            }

        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return inflateKeyHolder(parent, viewType);


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Every holder comes from inflateKeyHolder, so the cast to KeyViewHolder holds.
        bindKeyHolder((KeyViewHolder) holder, position);

    }


    /**
     * viewType is ignored, so every cell uses the single item_incal_menu layout.
     */
    @NonNull
    public KeyViewHolder inflateKeyHolder(@NonNull ViewGroup parent, int viewType) {

        return new KeyViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_incal_menu, parent, false));
    }

    /**
     * data must be non-null, because addAll throws on null. The list is cleared first so the old
     * rows do not remain.
     */
    public void setItems(List<InCallMenuItem> data) {

        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void bindKeyHolder(@NonNull KeyViewHolder holder, int position) {
        holder.bind(items.get(position));

    }

    /**
     * Returns null for a null code or for any code outside 0–9. The toggle branches only pass 0, 2
     * or 4, which are always mapped.
     */
    public Integer getKeyResId(Integer keyCode) {
        if (keyCode == null) {
            return null;
        }
        Integer id = keyIdMap.get(keyCode);
        return id;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
