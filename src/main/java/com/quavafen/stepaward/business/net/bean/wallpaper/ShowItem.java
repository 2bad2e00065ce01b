package com.quavafen.stepaward.business.net.bean.wallpaper;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 作品列表的浏览位置（分类id、页码、位置）
 */
@Entity
public class ShowItem {

    @Id
    private long entityId;

    private String id;
    private int page;
    private int position;
    private long time;
    private boolean hasNext;

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPosition() {
        return position;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
