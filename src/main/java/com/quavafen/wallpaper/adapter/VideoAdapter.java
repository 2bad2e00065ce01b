/*
 * Common base for multi-type video adapters, so callers can hide the set-show buttons of any of
 * them without knowing the concrete adapter.
 */
package com.quavafen.wallpaper.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class VideoAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {
    public VideoAdapter(List<T> data) {
        super(data);
    }

    public abstract void hideSetShowButtons();
}
