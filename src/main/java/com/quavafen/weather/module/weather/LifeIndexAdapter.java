/*
 * Shows a flat grid list in which life-index entries come first and ad entries follow, both bound
 * into the same item layout. `updateData` replaces both lists at once, and the view type of a
 * position is worked out from its offset against the life-index count. Tapping an ad item opens it
 * either as an in-app route or as a jump link, depending on its type field.
 */
package com.quavafen.weather.module.weather;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.quavafen.stepaward.business.net.bean.weather.LifeIndexBean;
import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean;
import com.quavafen.weather.R;
import com.xmiles.sceneadsdk.core.AdHelper;

import java.util.ArrayList;
import java.util.List;

public class LifeIndexAdapter extends RecyclerView.Adapter {

    /**
     * View-type tags that `getItemViewType` returns and `bindItemViewHolder` switches on; both
     * types share one layout and one holder class.
     */
    private static final int TYPE_LIFE_INDEX = 1;
    private static final int TYPE_AD         = 2;

    /**
     * Both lists are owned by the adapter and are only refilled through `updateData`, so callers
     * may keep or reuse the lists they pass in.
     */
    private List<LifeIndexBean> lifeIndexList = new ArrayList<>();
    private List<WeatherIndexBean.AdConfigListBean> adConfigList = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * A null argument is treated as an empty list; both lists are cleared first so that stale ads
     * never sit behind fresh life-index data.
     */
    public void updateData(List<LifeIndexBean> lifeIndexList, List<WeatherIndexBean.AdConfigListBean> adConfigList) {
        this.lifeIndexList.clear();
        this.adConfigList.clear();
        if (lifeIndexList != null) {
            this.lifeIndexList.addAll(lifeIndexList);
        }
        if (adConfigList != null) {
            this.adConfigList.addAll(adConfigList);
        }
        notifyDataSetChanged();

    }

    @NonNull
    public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_life_index, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindItemViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Only ad rows get a click listener; life-index rows show title, label and icon and
        // nothing more.
        if (holder.getItemViewType() == TYPE_LIFE_INDEX) {
            final LifeIndexBean lifeIndexBean = lifeIndexList.get(position);
            holder.title.setText(lifeIndexBean.getTitle());
            holder.label.setText(lifeIndexBean.getLabel());
            Glide.with(holder.itemView.getContext()).load(lifeIndexBean.getRes()).into(holder.icon);
        } else if (holder.getItemViewType() == TYPE_AD) {
            // Ad rows come after the life-index rows, so the index is shifted: with 3 life items
            // and 2 ads, position 4 maps to ad index 1.
            final WeatherIndexBean.AdConfigListBean adConfigListBean = adConfigList.get(position - lifeIndexList.size());
            holder.title.setText(adConfigListBean.getTitle());
            Glide.with(holder.itemView.getContext()).load(adConfigListBean.getIconUrl()).into(holder.icon);
            holder.itemView.setOnClickListener(view -> onAdItemClick(adConfigListBean, view));
        }
    }

    /**
     * A type of 1 is treated as an in-app route and resolved by ARouter from the parsed URI; any
     * other type is handed to the ad SDK to open.
     */
    private static void onAdItemClick(WeatherIndexBean.AdConfigListBean adConfigListBean, View view) {
        if (adConfigListBean.getType() == 1) {
            ARouter.getInstance().build(Uri.parse(adConfigListBean.getJumpUrl())).navigation();
        } else {
            AdHelper.openJumpUrl(view.getContext(), adConfigListBean.getJumpUrl());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the life-index count are life items and the rest are ads, which matches
        // the offset used when binding.
        return position < lifeIndexList.size() ? TYPE_LIFE_INDEX : TYPE_AD;
    }

    @Override
    public int getItemCount() {
        return lifeIndexList.size() + adConfigList.size();
    }

    /**
     * Holds the icon, title and label views of the item layout; ad rows leave the label untouched.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView label;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            label = itemView.findViewById(R.id.tv_label);
        }
    }
}
