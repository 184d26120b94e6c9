/*
 * Shows a two-item alert dialog and gives the listener the platform picked, or onCancel when the
 * dialog is cancelled. Picking an item is not a cancel, so each showing produces at most one of
 * the two calls.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Asks which platform to sign in with: QQ or WeChat.
 */
public class PlatformSelectDialog {

    public interface OnPlatformSelectListener {
        void onPlatformSelected(ePlatform loginType);

        void onCancel();
    }

    private final OnPlatformSelectListener listener;

    public PlatformSelectDialog(OnPlatformSelectListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("选择登录方式")
                .setItems(new String[]{"QQ登录", "微信登录"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The item order fixes the mapping: index 0 is QQ and any other index is
                        // WeChat.
                        listener.onPlatformSelected(which == 0 ? ePlatform.QQ : ePlatform.WX);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
