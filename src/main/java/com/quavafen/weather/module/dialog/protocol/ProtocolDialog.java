package com.quavafen.weather.module.dialog.protocol;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.quavafen.stepaward.business.utils.PreferenceStore;
import com.quavafen.weather.R;

/**
 * 用户协议与隐私政策弹窗：同意后记下 protocolDialogAgreeKey，首页和启动页据此不再弹出
 */
public class ProtocolDialog extends Dialog {

    public static final String AGREE_KEY = "protocolDialogAgreeKey";

    private final String text;
    private OnResultListener onResultListener;

    public interface OnResultListener {
        void onResult(boolean confirm);
    }

    public ProtocolDialog(Activity activity, String text) {
        super(activity, R.style.Theme_CustomDialog);
        this.text = text;
        setCancelable(false);
    }

    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_protocol);
        TextView content = findViewById(R.id.tv_protocol_content);
        if (!TextUtils.isEmpty(text)) {
            content.setText(Html.fromHtml(text));
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }
        findViewById(R.id.tv_protocol_agree).setOnClickListener(v -> finish(true));
        findViewById(R.id.tv_protocol_disagree).setOnClickListener(v -> finish(false));
    }

    private void finish(boolean confirm) {
        if (confirm) {
            PreferenceStore.getInstance(getContext()).putBoolean(AGREE_KEY, true).commit();
        }
        dismiss();
        if (onResultListener != null) {
            onResultListener.onResult(confirm);
        }
    }
}
