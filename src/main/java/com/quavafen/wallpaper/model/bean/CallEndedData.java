package com.quavafen.wallpaper.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The call that just ended: the other party's number and how long it lasted (ms).
 */
public class CallEndedData implements Parcelable {
    private String number;
    private long duration;

    public CallEndedData(String number, long duration) {
        this.number = number;
        this.duration = duration;
    }

    protected CallEndedData(Parcel in) {
        number = in.readString();
        duration = in.readLong();
    }

    public static final Creator<CallEndedData> CREATOR = new Creator<CallEndedData>() {
        @Override
        public CallEndedData createFromParcel(Parcel in) {
            return new CallEndedData(in);
        }

        @Override
        public CallEndedData[] newArray(int size) {
            return new CallEndedData[size];
        }
    };

    public String getNumber() {
        return number;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeLong(duration);
    }
}
