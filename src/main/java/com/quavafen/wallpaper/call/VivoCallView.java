/*
 * Full-screen incoming-call view that shows the number, the contact name and the area over a video
 * or image background. Callers set the number, type and source before attaching it, because
 * onAttachedToWindow reads type and videoSource to either create the player or load the image. For
 * video, playback starts in surfaceChanged, which resets the player and gives it the surface.
 * surfaceDestroyed stops playback, and detaching from the window releases the player.
 */
package com.quavafen.wallpaper.call;

import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.imageloader.ImageLoaderManager;
import com.quavafen.wallpaper.imageloader.ImageRequest;
import com.quavafen.wallpaper.media.CallSurfaceView;
import com.quavafen.wallpaper.media.MediaFactory;
import com.quavafen.wallpaper.media.VideoPlayer;
import com.quavafen.wallpaper.model.bean.PhoneNumberInfo;
import com.quavafen.wallpaper.utils.RingtoneUtils;

/**
 * Vivo机型来电界面
 */
public class VivoCallView extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = VivoCallView.class.getSimpleName();


    /**
     * 视频类型
     */
    public static final int TYPE_VIDEO = 0;

    /**
     * 图片类型
     */
    public static final int TYPE_IMAGE = 1;

    /**
     * 壁纸采用SurfaceView
     */
    private CallSurfaceView surfaceView;

    /**
     * 图片壁纸
     */
    private ImageView wallpaperView;


    /**
     * 联系人名字
     */
    private TextView contactNameView;

    /**
     * 电话号码
     */
    private TextView phoneNumberView;

    /**
     * 电话归属地
     */
    private TextView phoneAreaView;

    /**
     * 播放器
     */
    private VideoPlayer mediaPlayer;

    /**
     * 壁纸地址
     */
    private String videoSource;


    private TranslateAnimation translateAnimation;

    private ObjectAnimator animator;

    /**
     * 声音管理
     */
    private AudioManager audioManager;

    /**
     * 壁纸类型
     */
    private int type = TYPE_VIDEO;

    public VivoCallView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public VivoCallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VivoCallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow");
        // type must be set before attach; changing it later does not switch the background.
        if (type == TYPE_VIDEO) {
            surfaceView.setVisibility(VISIBLE);
            initPlayer();
        } else {
            wallpaperView.setVisibility(VISIBLE);
            ImageRequest request;
            // An empty source falls back to the bundled default drawable.
            if (!TextUtils.isEmpty(videoSource)) {
                request = new ImageRequest.Builder().setUrl(videoSource).build();
            } else {
                request = new ImageRequest.Builder().setResourceId(R.drawable.call_show_bg_default).build();
            }
            ImageLoaderManager.getInstance().getDefaultLoader().display(wallpaperView, request, getContext().getApplicationContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow");
        // Releases the player when the window manager removes the view.
        release();
    }

    private void initViews() {
        // Inflated without a parent and then added as the only child, so the layout root's own
        // layout params are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.vivo_call_view, null);
        addView(view);

        surfaceView = findViewById(R.id.surface_view);
        // The view registers itself as the surface callback, so playback follows the surface
        // lifecycle.
        surfaceView.getHolder().addCallback(this);
        wallpaperView = findViewById(R.id.iv_wallpaper);
        contactNameView = findViewById(R.id.tv_contact_name);
        phoneNumberView = findViewById(R.id.tv_phone_number);
        phoneAreaView = findViewById(R.id.tv_phone_area);
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // Created only for video, on attach, at full volume on both channels. Each video size
        // change rescales the surface to fit.
        mediaPlayer = MediaFactory.createDefault(getContext());
        mediaPlayer.setVolume(1f, 1f);
        mediaPlayer.setSizeListener(new VideoPlayer.SizeChangeListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                surfaceView.scaleToFit(width, height);
            }
        });
    }

    /**
     * 设置来电信息
     */
    public void setPhoneNumber(String phoneNumber) {
        phoneNumberView.setText(phoneNumber);
        // The area line is filled by this callback, and only when a province or city is known.
        RingtoneUtils.lookupPhoneNumberInfo(getContext(), phoneNumber, phoneInfo -> this.showArea(phoneInfo));
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, // 联系人的名字
                ContactsContract.CommonDataKinds.Phone.NUMBER // 联系人的号码
        };
        ContentResolver contentResolver = getContext().getContentResolver();
        // Scans every phone row and compares the stored number, with spaces removed, exactly
        // against the incoming number. For example, stored "555 0100" matches "5550100", but
        // "555-0100" does not, because only spaces are stripped.
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        // Shown when no row matches or the query returns no cursor.
        String contactName = "未知来电";
        while (cursor != null && cursor.moveToNext()) {
            String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            if (!TextUtils.isEmpty(phone)) {
                phone = phone.replace(" ", "");
                if (TextUtils.equals(phoneNumber, phone)) {
                    //该联系人存在
                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    break;
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        contactNameView.setText(contactName);
    }

    /**
     * 展示手机号归属地
     */
    private void showArea(PhoneNumberInfo phoneNumberInfo) {
        String province = phoneNumberInfo.getProvince();
        String city = phoneNumberInfo.getCity();
        // The area line stays hidden when both parts are empty; for example, province "Guangdong"
        // and city "Shenzhen" show as "Guangdong Shenzhen".
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
            return;
        }
        phoneAreaView.setVisibility(View.VISIBLE);
        phoneAreaView.setText(province + " " + city);
    }


    /**
     * 设置视频地址
     */
    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    /**
     * 设置壁纸类型
     *
     * @param type 0视频 1图片
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 开始播放
     */
    public void startPlayback() {
        // Does nothing until initPlayer has run, which happens only for video after attach.
        if (mediaPlayer != null) {
            mediaPlayer.setDataSource(videoSource);
            mediaPlayer.prepare();
        }
    }

    /**
     * 停止播放
     */
    public void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        Log.d(TAG, "surfaceChanged");
        // surfaceChanged can fire more than once; each time the player is reset and prepared again
        // from the source.
        if (type == TYPE_VIDEO) {
            mediaPlayer.reset();
            mediaPlayer.setDisplay(surfaceHolder);
            startPlayback();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "surfaceDestroyed");
        // Stops the player rather than releasing it, so a later surfaceChanged can reset and
        // prepare it again.
        if (type == TYPE_VIDEO) {
            pausePlayback();
        }
    }
}
