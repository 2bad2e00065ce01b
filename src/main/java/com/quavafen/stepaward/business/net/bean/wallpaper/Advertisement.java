/*
 * Carries an ad's redirect target (a type, a list of URLs and an id). Gson fills it through the
 * @SerializedName keys, and it moves between components as a Parcelable. The parcel constructor
 * reads the fields in the order writeToParcel writes them: int, string array, string.
 */
package com.quavafen.stepaward.business.net.bean.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Advertisement implements Parcelable {

    public static final Creator<Advertisement> CREATOR = new Creator<Advertisement>() {
        @Override
        public Advertisement createFromParcel(Parcel in) {
            return new Advertisement(in);
        }

        @Override
        public Advertisement[] newArray(int size) {
            return new Advertisement[size];
        }
    };


    @SerializedName("redirectType")
    private int redirectType;

    @SerializedName("redirectUrl")
    private String [] redirectUrl;

    @SerializedName("redirectId")
    private String redirectId;



    public int getRedirectType() {
        return redirectType;
    }

    public String [] getRedirectUrl() {
        return redirectUrl;
    }

    public String getRedirectId() {
        return redirectId;
    }

    /**
     * Returns false for every instance; no field of this class marks an ad as video.
     */
    public boolean isVideoAd() {
        return false;
    }


    public Advertisement() {
    }

    /**
     * The read order must match writeToParcel exactly, or values land in the wrong fields.
     * createStringArray gives back null when writeStringArray was given a null array.
     */
    protected Advertisement(Parcel in) {

        redirectType = in.readInt();
        redirectUrl = in.createStringArray();
        redirectId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(redirectType);
        parcel.writeStringArray(redirectUrl);
        parcel.writeString(redirectId);
    }
}
