package com.quavafen.weather.module.main.dialog;

/**
 * 首页弹窗的确认和取消
 */
public interface MainDialogListener {

    void onConfirm();

    void onCancel();
}
