/*
 * Holds one theme, wallpaper, ringtone or ad item received from the network, keeps it in the local
 * database and passes it between Android components through a Parcel. The int type field drives
 * both the list row layout, through getItemType, and the category checks such as isVideo,
 * isPicture, isWallpaper and isAd. Fields tagged @Transient stay out of the database and live only
 * in memory. writeToParcel and the Parcel constructor must keep an identical field order for an
 * item to survive being handed across. Count fields become short display strings through
 * getFormatNumber.
 */
package com.quavafen.stepaward.business.net.bean.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.xmiles.sceneadsdk.core.AdController;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

@Entity
public class ThemeData implements Parcelable, MultiItemEntity {


    /**
     * The type constants double as the list view type returned by getItemType, and their
     * categories overlap: TYPE_DYNAMIC_WALLPAPER counts as both a video and a wallpaper, and
     * TYPE_STATIC_WALLPAPER as both a picture and a wallpaper.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_PICTURE = 2;
    public static final int TYPE_ADVERTISEMENT_DETAILS = 3; //广告详情页
    public static final int TYPE_STATIC_WALLPAPER = 4;
    public static final int TYPE_DYNAMIC_WALLPAPER = 5;
    public static final int TYPE_ADVERTISEMENT_FLOW = 6;// 广告流
    public static final int TYPE_AUDIO = 7;
    public static final int TYPE_WEATHER = 8;

    /**
     * Local database key. An object with 0 here is treated as new when stored, and the cursor's
     * put writes the assigned key back through setEntityId.
     */
    @Id
    private long entityId;


    /**
     * Server-side identifier. Together with templateName it defines equality, and on its own it
     * defines the hash code.
     */
    private String id;
    private String coverUrl;
    private String shareUrl;
    private String templateName;
    private String showTitle;
    private String ringUrl;
    private String templateSource;
    private int likeCount;
    /**
     * A flag rather than a count: isShowLikeCount treats only the value 1 as true. It travels in
     * the parcel but is not kept in the database.
     */
    @Transient
    private int showLikeCount;
    /**
     * Holds one of the TYPE_ constants and is read by getItemType, isVideo, isPicture,
     * isWallpaper, isDetailsAd and isFlowAd.
     */
    private int type;
    private String author;
    /**
     * A 1-based index into TemplateTypeName; see getTemplateTypeName.
     */
    private int templateType;
    /**
     * Usage counters like this one are shown through getFormatNumber, for example by
     * getCallUseCountText.
     */
    private int callUseCount;
    private int lockUseCount;
    private int desktopUseCount;
    private String path;
    private boolean isLike;
    private boolean isCurrentTheme;
    private boolean isCurrentWallpaper;
    private boolean isCurrentLockScreen;
    private boolean isTheme;
    private boolean isLocal;
    private boolean isMute;// 是否禁音
    private long videoDownloadID;
    private boolean isVideoDownloadSuccess;
    private boolean isImageDownloadSuccess;
    private String phoneNumber;
    private String ringtone;
    private String classifyId;
    private String classifyName;
    private String localPath;
    private boolean isRecordAudio;


    @Transient
    private transient AdController adWorker;//广告
    @Transient
    private int coverColor; //封面颜色
    @Transient
    private boolean isShowSetShowBtn;
    /**
     * Only the value 1 makes isShowLabel return true.
     */
    @Transient
    private int adLabel;

    /**
     * 天气视频详情时用到的天气壁纸
     */
    @Transient
    List<WeatherWallPaper> weatherWallPapers;

    /**
     * 当前是否选择壁纸
     */
    @Transient
    private boolean isSelect;

    /**
     * Not stored in the database, but it does travel in the parcel, and it may be null.
     */
    @Transient
    private String[] picUrlList;

    /**
     * Held only in memory: it is neither stored in the database nor written to the parcel.
     */
    @Transient
    private String adId;

    public List<WeatherWallPaper> getWeatherWallPapers() {
        return weatherWallPapers;
    }

    public void setWeatherWallPapers(List<WeatherWallPaper> weatherWallPapers) {
        this.weatherWallPapers = weatherWallPapers;
    }

    /**
     * Linear search that returns the first wallpaper whose weather code equals the given code. It
     * returns null when the list is null or nothing matches. Each element's code is the receiver
     * of equals, so every element needs a non-null code.
     */
    public WeatherWallPaper getWeatherWallPaperByCode(String code) {
        if (weatherWallPapers != null) {
            for (WeatherWallPaper w : weatherWallPapers) {
                if (w.getWeatherCode().equals(code)) {
                    return w;
                }
            }
        }
        return null;

    }

    /**
     * When nothing matches, or the list is null, the result is 0, the first wallpaper.
     */
    public int getWeatherWallPaperIndexByCode(String code) {
        // Counts positions while scanning, so the first match wins: for codes [a, b, b], searching
        // for b gives 1.
        int index = 0;
        if(weatherWallPapers!=null){
            for (WeatherWallPaper w : weatherWallPapers) {
                if (w.getWeatherCode().equals(code)) {
                    return index;
                }
                index++;
            }
        }
        return 0;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    /**
     * Filled from the JSON key redirectDto. It is kept out of the database but written to the
     * parcel, so Advertisement must itself be Parcelable.
     */
    @SerializedName("redirectDto")
    @Transient
    private Advertisement advertisement;// 广告信息


    public int getCallUseCount() {
        return callUseCount;
    }

    public void setCallUseCount(int callUseCount) {
        this.callUseCount = callUseCount;
    }

    public int getLockUseCount() {
        return lockUseCount;
    }

    public void setLockUseCount(int lockUseCount) {
        this.lockUseCount = lockUseCount;
    }

    public int getDesktopUseCount() {
        return desktopUseCount;
    }

    public void setDesktopUseCount(int desktopUseCount) {
        this.desktopUseCount = desktopUseCount;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public boolean isRecordAudio() {
        return isRecordAudio;
    }

    public void setRecordAudio(boolean recordAudio) {
        isRecordAudio = recordAudio;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setAdWorker(AdController adWorker) {
        this.adWorker = adWorker;
    }

    /**
     * Cancels the current ad controller and drops the reference. Calling it again, or before
     * setAdWorker, does nothing.
     */
    public void cancelAdWorker() {
        if (adWorker == null) {
            return;
        }
        adWorker.cancel();
        adWorker = null;
    }

    public String getTemplateSource() {
        return templateSource;
    }


    public boolean isCurrentTheme() {
        return isCurrentTheme;
    }


    public String getShowTitle() {
        return showTitle;
    }

    public String getRingUrl() {
        return ringUrl;
    }

    public void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTemplateName() {
        return templateName;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Applies the same formatting as getFormatNumber to likeCount; it does not read the
     * showLikeCount field.
     */
    public String getShowLikeCount() {
        if (likeCount >= 10000) {
            DecimalFormat df = new DecimalFormat("0.0");
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(likeCount * 1.0 / 10000) + "w";
        }
        return String.valueOf(likeCount);
    }

    public void setShowLikeCount(int showLikeCount) {
        this.showLikeCount = showLikeCount;
    }

    public boolean isShowLikeCount() {
        return showLikeCount == 1;
    }

    public boolean isShowLabel() {
        return adLabel == 1;
    }

    public String getLikeCountText() {
        return getFormatNumber(likeCount);
    }

    public String getCallUseCountText() {
        return getFormatNumber(callUseCount);
    }

    public String getDesktopUseCountText() {
        return getFormatNumber(desktopUseCount);
    }

    public String getLockUseCountText() {
        return getFormatNumber(lockUseCount);
    }

    /**
     * Values of 10000 and above are divided by 10000, rounded half-up to one decimal and given the
     * suffix w. For example, 12345 gives 1.2w and 10000 gives 1.0w. The value 9999, and any
     * negative value, is printed as a plain integer. A new DecimalFormat is built on each call, so
     * no formatter is shared between calls.
     */
    public String getFormatNumber(int likeCount) {
        if (likeCount >= 10000) {
            DecimalFormat df = new DecimalFormat("0.0");
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(likeCount * 1.0 / 10000) + "w";
        }
        return String.valueOf(likeCount);
    }

    public boolean isLike() {
        return isLike;
    }

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * Leaves every field at its default; the Parcel constructor is the only other way this class
     * builds an instance.
     */
    public ThemeData() {

    }

    public long getEntityId() {
        return entityId;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setTemplateSource(String templateSource) {
        this.templateSource = templateSource;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    /**
     * Groups plain video, dynamic wallpaper and weather together. The ad and audio types match
     * neither this check nor isPicture.
     */
    public boolean isVideo() {
        return type == TYPE_VIDEO || type == TYPE_DYNAMIC_WALLPAPER || type == TYPE_WEATHER;
    }

    public boolean isPicture() {
        return type == TYPE_PICTURE || type == TYPE_STATIC_WALLPAPER;
    }

    public boolean isWallpaper() {
        return type == TYPE_DYNAMIC_WALLPAPER || type == TYPE_STATIC_WALLPAPER;
    }

    public void setCurrentTheme(boolean currentTheme) {
        isCurrentTheme = currentTheme;
    }

    public boolean isTheme() {
        return isTheme;
    }

    public void setTheme(boolean theme) {
        isTheme = theme;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    /**
     * True for either ad layout: the details-page type 3 or the feed type 6.
     */
    public boolean isAd() {
        return isDetailsAd() || isFlowAd();
    }

    /**
     * The hash depends on id alone. This stays consistent with equals, because two equal items
     * always share the same id. A null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof ThemeData) {
            ThemeData data = (ThemeData) obj;
            return Objects.equals(id, data.id) && Objects.equals(templateName, data.templateName);
        }
        return false;
    }

    public int getCoverColor() {
        return coverColor;
    }

    public void setCoverColor(int coverColor) {
        this.coverColor = coverColor;
    }

    public String getAuthor() {
        return author;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public void setPicUrlList(String[] picUrlList) {
        this.picUrlList = picUrlList;
    }


    public void setAdLabel(int adLabel) {
        this.adLabel = adLabel;
    }

    public long getVideoDownloadID() {
        return videoDownloadID;
    }

    public void setVideoDownloadID(long videoDownloadID) {
        this.videoDownloadID = videoDownloadID;
    }

    public boolean isVideoDownloadSuccess() {
        return isVideoDownloadSuccess ? true : false;
    }

    public void setVideoDownloadSuccess(boolean videoDownloadSuccess) {
        isVideoDownloadSuccess = videoDownloadSuccess;
    }

    public boolean isImageDownloadSuccess() {
        return isImageDownloadSuccess;
    }

    public void setImageDownloadSuccess(boolean imageDownloadSuccess) {
        isImageDownloadSuccess = imageDownloadSuccess;
    }

    public boolean isShowSetShowBtn() {
        return isShowSetShowBtn;
    }

    public void setShowSetShowBtn(boolean showSetShowBtn) {
        isShowSetShowBtn = showSetShowBtn;
    }


    public int getTemplateType() {
        return templateType;
    }

    /**
     * Names for templateType values 1 to 4, stored at positions 0 to 3.
     */
    private static final String[] TemplateTypeName = new String[]{"美女", "动漫", "动画", "影视"};

    public String getTemplateTypeName() {
        // Shifts templateType to a 0-based index: 1 maps to the first name and 4 to the last. A
        // value of 0, a negative value or anything above 4 gives an empty string.
        int index = templateType - 1;
        if (index >= 0 && index < TemplateTypeName.length) {
            return TemplateTypeName[index];
        }
        return "";
    }

    public String[] getPicUrlList() {
        return picUrlList;
    }


    public boolean isDetailsAd() {
        return type == TYPE_ADVERTISEMENT_DETAILS;
    }

    public boolean isFlowAd() {
        return type == TYPE_ADVERTISEMENT_FLOW;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public boolean isCurrentLockScreen() {
        return isCurrentLockScreen;
    }

    public void setCurrentLockScreen(boolean currentLockScreen) {
        isCurrentLockScreen = currentLockScreen;
    }

    public boolean isCurrentWallpaper() {
        return isCurrentWallpaper;
    }

    public void setCurrentWallpaper(boolean currentWallpaper) {
        isCurrentWallpaper = currentWallpaper;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将该对象写入 Parcel 对象中，随后可以通过 CREATOR 重新获得该对象。
     *
     * @param dest  Parcel 对象，当前对象会被写到这个对象中
     * @param flags 确定当前对象该如何写入。有 0 或 PARCELABLE_WRITE_RETURN_VALUE 两种值。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here must match the reads in ThemeData(Parcel) exactly, because a
        // parcel carries no field names. A new field has to be inserted at the same position in
        // both places.
        dest.writeLong(this.entityId);
        dest.writeString(this.id);
        dest.writeString(this.coverUrl);
        dest.writeString(this.templateName);
        dest.writeString(this.showTitle);
        dest.writeString(this.templateSource);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.showLikeCount);
        dest.writeInt(this.type);
        dest.writeString(this.author);
        dest.writeInt(this.templateType);
        // writeStringArray records a null array, so createStringArray on the reading side returns
        // null again.
        dest.writeStringArray(this.picUrlList);
        dest.writeParcelable(this.advertisement, flags);
        dest.writeInt(this.adLabel);
        dest.writeString(this.path);
        // Each boolean goes out as a single byte, 1 or 0, and is read back as true for any
        // non-zero byte.
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCurrentTheme ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTheme ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
        dest.writeInt(this.coverColor);
        dest.writeLong(this.videoDownloadID);
        dest.writeByte(this.isVideoDownloadSuccess ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isImageDownloadSuccess ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowSetShowBtn ? (byte) 1 : (byte) 0);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.ringtone);
        dest.writeString(this.shareUrl);
        dest.writeString(this.classifyId);
        dest.writeString(this.classifyName);
        dest.writeByte(this.isCurrentWallpaper ? (byte) 1 : (byte) 0);
        dest.writeString(this.localPath);
    }

    /**
     * Rebuilds an item by reading values in the same sequence writeToParcel wrote them. Any field
     * not read here keeps its default, such as false, 0 or null.
     */
    protected ThemeData(Parcel in) {
        this.entityId = in.readLong();
        this.id = in.readString();
        this.coverUrl = in.readString();
        this.templateName = in.readString();
        this.showTitle = in.readString();
        this.templateSource = in.readString();
        this.likeCount = in.readInt();
        this.showLikeCount = in.readInt();
        this.type = in.readInt();
        this.author = in.readString();
        this.templateType = in.readInt();
        this.picUrlList = in.createStringArray();
        // Passing Advertisement's class loader lets the nested parcelable class be resolved when
        // the parcel is read.
        this.advertisement = in.readParcelable(Advertisement.class.getClassLoader());
        this.adLabel = in.readInt();
        this.path = in.readString();
        this.isLike = in.readByte() != 0;
        this.isCurrentTheme = in.readByte() != 0;
        this.isTheme = in.readByte() != 0;
        this.isLocal = in.readByte() != 0;
        this.coverColor = in.readInt();
        this.videoDownloadID = in.readLong();
        this.isVideoDownloadSuccess = in.readByte() != 0;
        this.isImageDownloadSuccess = in.readByte() != 0;
        this.isShowSetShowBtn = in.readByte() != 0;
        this.phoneNumber = in.readString();
        this.ringtone = in.readString();
        this.shareUrl = in.readString();
        this.classifyId = in.readString();
        this.classifyName = in.readString();
        this.isCurrentWallpaper = in.readByte() != 0;
        this.localPath = in.readString();
    }

    /**
     * The platform uses this static creator to rebuild ThemeData items, and arrays of them, from a
     * parcel.
     */
    public static final Parcelable.Creator<ThemeData> CREATOR = new Parcelable.Creator<ThemeData>() {
        /**
         * 创建一个data对象
         * @param source Parcel 对象
         * @return ThemeData
         */
        @Override
        public ThemeData createFromParcel(Parcel source) {
            return new ThemeData(source);
        }

        //创建指定大小的 ThemeData 数组
        @Override
        public ThemeData[] newArray(int size) {
            return new ThemeData[size];
        }
    };

}
