/*
 * A full-screen incoming-call view that shows a video or an image behind the caller's name, number
 * and region. Its reject and accept buttons are forwarded to a UserActionListener. The type and
 * source must be set before the view is attached. Attaching creates the video player or loads the
 * image. The surface callbacks then point the player at the surface and start or stop it, and
 * detaching releases the player. setPhoneNumber shows the number at once, gets the region through
 * a callback and scans the contacts provider for a matching name.
 */
package com.quavafen.wallpaper.call;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.imageloader.ImageLoaderManager;
import com.quavafen.wallpaper.imageloader.ImageRequest;
import com.quavafen.wallpaper.media.CallSurfaceView;
import com.quavafen.wallpaper.media.MediaFactory;
import com.quavafen.wallpaper.media.VideoPlayer;
import com.quavafen.wallpaper.model.bean.PhoneNumberInfo;
import com.quavafen.wallpaper.utils.RingtoneUtils;

public class CallView extends FrameLayout
        implements SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener {

    private static final String TAG = CallView.class.getSimpleName();

    /**
     * Values for setType. Any value other than TYPE_VIDEO takes the image path on attach, and the
     * surface callbacks then do nothing.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;

    /**
     * Used as the video data source, or as the image URL in image mode, where an empty value
     * selects the default drawable.
     */
    private String videoSource;
    /**
     * Created on each attach in video mode only, so it stays null in image mode.
     */
    private VideoPlayer videoPlayer;
    private CallSurfaceView surfaceView;
    private ImageView wallpaperView;

    private int type = TYPE_VIDEO;

    private TextView contactNameView;
    private TextView phoneNumberView;
    private TextView phoneAreaView;
    private ImageView rejectButton;
    private ImageView acceptButton;

    private UserActionListener userActionListener;

    private TranslateAnimation translateAnimation;

    /**
     * Built on first use and reused by later calls.
     */
    private ObjectAnimator acceptAnimator;

    private AudioManager audioManager;

    /**
     * 用户行为监听器
     */
    public interface UserActionListener {

        /**
         * 拒接
         */
        void onReject();

        /**
         * 接电话
         */
        void onAccept();
    }

    public CallView(@NonNull Context context) {
        super(context);

        initViews();
    }

    public CallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public CallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        Log.d(TAG, "onAttachedToWindow");

        // The choice between player and image is made only here, so setType and setVideoSource
        // must be called before the view is attached.
        if (type == TYPE_VIDEO) {
            surfaceView.setVisibility(VISIBLE);

            // Playback does not start yet. It starts when surfaceChanged hands the surface to the
            // player.
            initVideoPlayer();
        } else {
            wallpaperView.setVisibility(VISIBLE);

            ImageRequest request;

            if (!TextUtils.isEmpty(videoSource)) {
                request = new ImageRequest.Builder()
                        .setUrl(videoSource)
                        .build();
            } else {
                request = new ImageRequest.Builder()
                        .setResourceId(R.drawable.call_show_bg_default)
                        .build();
            }

            ImageLoaderManager.getInstance().getDefaultLoader().display(
                    wallpaperView,
                    request,
                    getContext().getApplicationContext()
            );
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Log.d(TAG, "onDetachedFromWindow");

        // The player is released on detach. Playback itself is already stopped when the surface is
        // destroyed.
        releasePlayer();
    }

    /**
     * The accept button moves 150 px up and back over 300 ms each way, repeating until the
     * animator is cancelled. Repeated calls restart the same animator.
     */
    private void startAcceptAnimation() {
        if (acceptAnimator == null) {
            acceptAnimator = ObjectAnimator.ofFloat(acceptButton, "translationY", 0.0F, -150.0F);
            acceptAnimator.setInterpolator(new AccelerateInterpolator());
            acceptAnimator.setDuration(300L);
            acceptAnimator.setRepeatCount(ValueAnimator.INFINITE);
            acceptAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }

        acceptAnimator.start();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Inflated without a parent and then added as the only child, so the layout root's layout_
        // attributes are not applied.
        View root = LayoutInflater.from(getContext()).inflate(
                R.layout.call_view,
                null
        );

        addView(root);

        surfaceView = (CallSurfaceView) findViewById(R.id.surface_view);
        // The holder callback is registered in both modes, but only video mode acts on its events.
        surfaceView.getHolder().addCallback(this);
        wallpaperView = (ImageView) findViewById(R.id.iv_wallpaper);
        contactNameView = (TextView) findViewById(R.id.tv_contact_name);
        phoneNumberView = (TextView) findViewById(R.id.tv_phone_number);
        phoneAreaView = (TextView) findViewById(R.id.tv_phone_area);
        rejectButton = (ImageView) findViewById(R.id.btn_reject);
        acceptButton = (ImageView) findViewById(R.id.btn_accept);

        rejectButton.setOnClickListener(this);

        acceptButton.setOnClickListener(this);

    }

    /**
     * 初始化播放器
     */
    private void initVideoPlayer() {
        // Full volume on both channels. The size listener rescales the surface to the reported
        // video size as soon as the size is known.
        videoPlayer = MediaFactory.createDefault(getContext());
        videoPlayer.setVolume(1.0F, 1.0F);
        videoPlayer.setSizeListener(new VideoPlayer.SizeChangeListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                surfaceView.scaleToFit(width, height);
            }
        });
    }

    /**
     * 设置用户行为监听器
     *
     * @param l 用户行为监听器
     */
    public void setOnUserActionListener(UserActionListener l) {
        userActionListener = l;
    }

    /**
     * 设置电话号码
     *
     * @param phoneNumber 电话号码
     */
    public void setPhoneNumber(String phoneNumber) {
        // The raw number is shown immediately. The name keeps a fixed unknown-caller label unless
        // a contact matches.
        phoneNumberView.setText(phoneNumber);

        // The region is delivered to updatePhoneArea through the callback.
        RingtoneUtils.lookupPhoneNumberInfo(
                getContext(),
                phoneNumber,
                t -> updatePhoneArea(t)
        );

        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        // Reads every phone row with no selection and matches in Java, so the cost grows with the
        // size of the address book.
        Cursor cursor = getContext().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                null,
                null,
                null
        );

        String contactName = "未知来电";

        while (cursor != null && cursor.moveToNext()) {
            String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            if (TextUtils.isEmpty(number)) {
                continue;
            }

            // Spaces are stripped from stored numbers before an exact comparison, and the first
            // matching row wins. Example: a stored "138 0000 1111" matches the input
            // "13800001111", but dashes or a country prefix still prevent a match.
            number = number.replace(" ", "");

            if (TextUtils.equals(phoneNumber, number)) {
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                break;
            }
        }

        // The cursor is closed whether or not a match was found.
        if (cursor != null) {
            cursor.close();
        }

        contactNameView.setText(contactName);
    }

    private void updatePhoneArea(PhoneNumberInfo info) {
        // When both province and city are empty the region view is left unchanged. Otherwise it is
        // made visible and shows province and city joined by a space.
        if (TextUtils.isEmpty(info.getProvince()) && TextUtils.isEmpty(info.getCity())) {
            return;
        }

        phoneAreaView.setVisibility(VISIBLE);
        phoneAreaView.setText(info.getProvince() + " " + info.getCity());
    }

    /**
     * 设置视频源
     *
     * @param videoSource 视频源
     */
    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    /**
     * 设置类型
     *
     * @param type 类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 开始播放
     */
    public void startPlayback() {
        // Does nothing without a player, as in image mode. Otherwise it sets the source and
        // prepares it again.
        if (videoPlayer != null) {
            videoPlayer.setDataSource(videoSource);
            videoPlayer.prepare();
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        if (videoPlayer != null) {
            // The player is stopped rather than paused, and surfaceChanged resets it before the
            // next start.
            videoPlayer.stop();
        }
    }

    /**
     * 释放播放器
     */
    public void releasePlayer() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Routes by button id. Every click, including ids with no matching case, is then passed to
        // the analytics click tracker.
        switch (view.getId()) {
            case R.id.btn_reject:
                Log.i("ccb", "reject");
                if (userActionListener != null) {
                    userActionListener.onReject();
                }
                break;

            case R.id.btn_accept:
                Log.i("ccb", "accept");
                if (userActionListener != null) {
                    userActionListener.onAccept();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        Log.d(TAG, "surfaceChanged");

        // Each surface change resets the player, attaches the new holder and loads the source
        // again.
        if (type == TYPE_VIDEO) {
            videoPlayer.reset();
            videoPlayer.setDisplay(surfaceHolder);
            startPlayback();

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "surfaceDestroyed");

        // Playback stops when the surface goes away, because the player no longer has anywhere to
        // draw.
        if (type == TYPE_VIDEO) {
            pausePlayback();
        }
    }

    /**
     * Dispatches like onClick, but for every touch event it receives. It returns false so the
     * event continues to the view's own handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.btn_reject:
                Log.i("ccb", "reject");
                if (userActionListener != null) {
                    userActionListener.onReject();
                }
                break;

            case R.id.btn_accept:
                Log.i("ccb", "accept");
                if (userActionListener != null) {
                    userActionListener.onAccept();
                }
                break;
        }

        return false;
    }
}
