package com.quavafen.wallpaper.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category tab of the wallpaper page: its name, icons and font colours before and after it is
 * picked, and the theme category (redirectDto.refClassifyid) its list shows.
 */
public class MainTab implements Parcelable {
    private String id;
    private String tabName;
    private String beforeTabIcon;
    private String afterTabIcon;
    private String beforeFontColor;
    private String afterFontColor;
    private boolean firstPage;
    private boolean more;
    private boolean select;
    private RedirectDto redirectDto;

    public MainTab() {
    }

    protected MainTab(Parcel in) {
        id = in.readString();
        tabName = in.readString();
        beforeTabIcon = in.readString();
        afterTabIcon = in.readString();
        beforeFontColor = in.readString();
        afterFontColor = in.readString();
        firstPage = in.readByte() != 0;
        more = in.readByte() != 0;
        select = in.readByte() != 0;
        String refClassifyid = in.readString();
        if (refClassifyid != null) {
            redirectDto = new RedirectDto();
            redirectDto.refClassifyid = refClassifyid;
        }
    }

    public static final Creator<MainTab> CREATOR = new Creator<MainTab>() {
        @Override
        public MainTab createFromParcel(Parcel in) {
            return new MainTab(in);
        }

        @Override
        public MainTab[] newArray(int size) {
            return new MainTab[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTabName() {
        return tabName;
    }

    public String getBeforeTabIcon() {
        return beforeTabIcon;
    }

    public String getAfterTabIcon() {
        return afterTabIcon;
    }

    public String getBeforeFontColor() {
        return beforeFontColor;
    }

    public String getAfterFontColor() {
        return afterFontColor;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public boolean isMore() {
        return more;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public RedirectDto getRedirectDto() {
        return redirectDto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(tabName);
        dest.writeString(beforeTabIcon);
        dest.writeString(afterTabIcon);
        dest.writeString(beforeFontColor);
        dest.writeString(afterFontColor);
        dest.writeByte((byte) (firstPage ? 1 : 0));
        dest.writeByte((byte) (more ? 1 : 0));
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeString(redirectDto == null ? null : redirectDto.refClassifyid);
    }

    /**
     * Where a tab leads: the theme category it lists.
     */
    public static class RedirectDto {
        private String refClassifyid;

        public String getRefClassifyid() {
            return refClassifyid;
        }
    }
}
