/*
 * Stores two on/off switches as an ObjectBox entity keyed by entityId. The same object can also be
 * passed as a Parcelable. The parcel constructor reads in writeToParcel's order: the long id
 * first, then each boolean as one byte.
 */
package com.quavafen.stepaward.business.net.bean.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 全局设置
 */
@Entity
public class SettingData implements Parcelable {

    public static final Creator<SettingData> CREATOR = new Creator<SettingData>() {
        @Override
        public SettingData createFromParcel(Parcel in) {
            return new SettingData(in);
        }

        @Override
        public SettingData[] newArray(int size) {
            return new SettingData[size];
        }
    };
    /**
     * An id of 0 marks an object that was never stored. On put, SettingDataCursor writes the
     * assigned id back through setEntityId.
     */
    @Id
    private long entityId;

    /**
     * Both switches start as true; the parcel constructor then overwrites them with the parcel's
     * values.
     */
    private boolean callShowSwitch = true;
    private boolean lockSwitch = true;

    protected SettingData(Parcel in) {
        entityId = in.readLong();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        callShowSwitch = in.readByte() != 0;
        lockSwitch = in.readByte() != 0;
    }

    public SettingData() {
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public boolean isCallShowSwitch() {
        return callShowSwitch;
    }

    public void setCallShowSwitch(boolean callShowSwitch) {
        this.callShowSwitch = callShowSwitch;
    }

    public boolean isLockSwitch() {
        return lockSwitch;
    }

    public void setLockSwitch(boolean lockSwitch) {
        this.lockSwitch = lockSwitch;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(entityId);
        dest.writeByte((byte) (callShowSwitch ? 1 : 0));
        dest.writeByte((byte) (lockSwitch ? 1 : 0));
    }

}
