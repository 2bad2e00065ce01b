package com.quavafen.wallpaper.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a theme details screen is opened with: the source (the name of the ThemeListLoader whose
 * themes it pages through) and a label for where it was opened from.
 */
public class VideoActivityData implements Parcelable {
    private String source;
    private String sourceName;

    public VideoActivityData(String source, String sourceName) {
        this.source = source;
        this.sourceName = sourceName;
    }

    protected VideoActivityData(Parcel in) {
        source = in.readString();
        sourceName = in.readString();
    }

    public static final Creator<VideoActivityData> CREATOR = new Creator<VideoActivityData>() {
        @Override
        public VideoActivityData createFromParcel(Parcel in) {
            return new VideoActivityData(in);
        }

        @Override
        public VideoActivityData[] newArray(int size) {
            return new VideoActivityData[size];
        }
    };

    public String getSource() {
        return source;
    }

    public String getSourceName() {
        return sourceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
        dest.writeString(sourceName);
    }
}
