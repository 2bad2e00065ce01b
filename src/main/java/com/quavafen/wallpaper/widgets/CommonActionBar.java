/*
 * Navigation bar with a back image, a centred title and a text action on the right, built from one
 * inflated layout. Each constructor inflates the layout and looks up the three views. The setters
 * then pass text, colours, images, visibility and click listeners on to those views.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavafen.wallpaper.R;

/**
 *  通用导航栏
 *
 *   left -> 后退按钮
 *   center -> 标题
 *   right -> 操作按钮
 *
 */
public class CommonActionBar extends FrameLayout {

    private ImageView backButton;
    private TextView title;

    private TextView btnActionRight;

    public CommonActionBar(Context context) {
        super(context);
        initView();
    }

    public CommonActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated without a parent and then added, so the child gets the
        // FrameLayout's default layout params, and the root's own layout_ attributes are not
        // applied.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.common_action, null);
        addView(view);

        backButton = findViewById(R.id.iv_back);
        title = findViewById(R.id.tv_title);
        btnActionRight = findViewById(R.id.btn_action_right);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * 设置后退按钮回调
     * @param listener
     */
    public void setBackButtonOnClickListener(OnClickListener listener) {
        // The four null-checked setters do nothing when their view is missing; setTextColor and
        // the setAction setters have no check and need the view to exist.
        if(backButton != null) {
            backButton.setOnClickListener(listener);
        }
    }


    /**
     * 设置操作按钮回调
     * @param listener
     */
    public void setActionButtonOnClickListener(OnClickListener listener) {
        if(btnActionRight != null) {
            btnActionRight.setOnClickListener(listener);
        }
    }

    /**
     * 设置标题
     * @param titleText
     */
    public void setTitle(String titleText) {
        if(title != null) {
            title.setText(titleText);
        }
    }

    /**
     * 设置左侧后退按钮背景
     * @param resId
     */
    public void setBackButtonImg(int resId) {
        if(backButton != null) {
            backButton.setImageResource(resId);
        }
    }

    public ImageView getBackButton() {
        return backButton;
    }

    /**
     * Only replaces the stored reference; the view is not added to this bar, and later calls such
     * as setBackButtonImg act on the new view.
     */
    public void setBackButton(ImageView backButton) {
        this.backButton = backButton;
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * Overload of setTitle that swaps the title reference instead of setting text; the new view is
     * not added to the bar.
     */
    public void setTitle(TextView title) {
        this.title = title;
    }

    public void setTextColor(int color){
        title.setTextColor(color);
    }

    public void setActionName(String str) {
        btnActionRight.setText(str); }

    public void setActionColor(int color) {
        btnActionRight.setTextColor(color);
    }

    public void setActionBg(int res) {
        btnActionRight.setBackgroundResource(res);
    }

    public void setActionVisable(boolean visable) {
        btnActionRight.setVisibility(visable ? View.VISIBLE : View.GONE);
    }
}
