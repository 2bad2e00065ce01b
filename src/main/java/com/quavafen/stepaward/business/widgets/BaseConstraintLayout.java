package com.quavafen.stepaward.business.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * ConstraintLayout 视图基类：构造时加载 getLayoutId() 布局并调用 initView()，
 * setOnClickListener(id) 登记的子视图点击交给 onClick(id)
 */
public abstract class BaseConstraintLayout extends ConstraintLayout implements View.OnClickListener {

    public BaseConstraintLayout(Context context) {
        this(context, null);
    }

    public BaseConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView(context, attrs);
    }

    public abstract int getLayoutId();

    public abstract void initView(Context context, AttributeSet attrs);

    public abstract void onClick(@IdRes int id);

    /**
     * 布局中没有该 id 时跳过
     */
    public void setOnClickListener(@IdRes int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        onClick(v.getId());
    }
}
