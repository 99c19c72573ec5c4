/*
 * Shows and dismisses a custom loading dialog, a styled toast and an alert dialog with one or two
 * buttons, looking up every layout, view, style, animation and drawable by name at runtime through
 * getId instead of through generated resource constants. The loading and alert dialogs live in
 * static fields shared by all callers, so only the most recent of each is held; each show call
 * reuses or replaces it and the matching dismiss call releases it. The calls create and show views
 * directly, so they belong on the main thread.
 */
package com.alvilia.platform.tools.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * All members are static, so the class needs no instance and callers reach it as
 * SPPopupWarn.showSPToast(...) and so on.
 */
public class SPPopupWarn {

    /**
     * Held statically so the dismiss methods can reach them. Each stays bound to the context of
     * the call that created it, so a show call from another context builds a new one.
     */
    private static Dialog loadingDialog = null;
    private static AlertDialog spAlertDialog = null;

    /**
     * 开启加载等待弹出框（始终不可通过回退键或点击外部关闭）
     *
     * @param context                  上下文
     * @param msg                      提示文字
     * @param cancelableOnKeyBack      当前未使用
     * @param canceledOnTouchOutside   当前未使用
     */
    public static void showSPLoadingDialog(Context context, String msg, boolean cancelableOnKeyBack, boolean canceledOnTouchOutside) {
        // A second show call from the same context before dismiss reuses the existing dialog and
        // only replaces its content and message. The dialog's themed context wraps its caller's.
        if (loadingDialog == null
                || ((ContextWrapper) loadingDialog.getContext()).getBaseContext() != context) {
            // Built with the style resource found by name as sp_pd_lading.
            loadingDialog = new Dialog(context,
                    getId(context, "sp_pd_lading", "style"));
        }
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout params on the XML root are not applied; the
        // params passed to setContentView below supply the size instead.
        View v = inflater.inflate(getId(context, "sp_pd_loading_layout", "layout"), null);
        // This view, found by the id dialog_view, is what is handed to setContentView below, so
        // the image and text views must sit inside it to be shown.
        LinearLayout layout = v.findViewById(getId(context,
                "dialog_view", "id")); // 加载布局
        ImageView loadingImage = v.findViewById(getId(context,
                "iv_sp_pd_loading_img", "id"));
        TextView tipTextView = v.findViewById(getId(context,
                "tv_sp_pd_loading_tx", "id")); // 提示文字
        // 加载动画
        Animation loadingAnimation = AnimationUtils.loadAnimation(
                context, getId(context, "sp_pd_loading_animation", "anim"));
        // 使用ImageView显示动画
        loadingImage.startAnimation(loadingAnimation);
        tipTextView.setText(msg);// 设置加载信息
        // FILL_PARENT is the older name of MATCH_PARENT, so the content fills the dialog window.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        loadingDialog.show();

    }

    /**
     * 关闭加载等待弹出框
     */
    public static void dismissSPLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field makes the next showSPLoadingDialog build a fresh dialog instead
            // of reusing the dismissed one, and a second dismiss call is then a no-op.
            loadingDialog = null;
        }
    }

    /**
     * 弹出Toast
     * @param context
     * @param msg
     * @param longOrShort
     */
    public static void showSPToast(Context context, CharSequence msg,
                                   int longOrShort) {
        // A new Toast is built on each call with its own custom view, so nothing is shared between
        // toasts and earlier ones are not cancelled.
        Toast spToast = new Toast(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView textView = new TextView(context);
        textView.setText(msg);
        // rgb(191, 191, 191) is a light grey, drawn over the sp_pd_loading_bg background set
        // below.
        textView.setTextColor(Color.rgb(191, 191, 191));
        layout.addView(textView);
        layout.setBackgroundResource(getId(context, "sp_pd_loading_bg",
                "drawable"));
        spToast.setView(layout);
        // Anchored to the bottom edge and raised 20 pixels from it.
        spToast.setGravity(Gravity.BOTTOM, 0, 20);
        // longOrShort goes straight to setDuration, so callers pass Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        spToast.setDuration(longOrShort);
        spToast.show();
    }

    /**
     * 开启一个AlertDialog弹窗
     *
     * @param context
     *            上下文
     * @param title
     *            弹窗标题
     * @param msg
     *            弹窗信息内容
     * @param cancelableOnKeyBack
     *            点击回退键是否取消弹窗
     * @param canceledOnTouchOutside
     *            点击弹窗以外区域是否取消弹窗
     * @param leftButtonTxt
     *            左侧按钮显示文字
     * @param rightButtonTxt
     *            右侧按钮显示文字，如果为null则只显示左侧按钮
     * @param leftButtonCallBack
     *            左侧按钮事件
     * @param rightButtonCallBack
     *            右侧按钮事件，如果为null则只显示左侧按钮
     */
    public static void showSPAlertDialog(Context context, String title,
                                         String msg, boolean cancelableOnKeyBack,
                                         boolean canceledOnTouchOutside, String leftButtonTxt,
                                         String rightButtonTxt, View.OnClickListener leftButtonCallBack,
                                         View.OnClickListener rightButtonCallBack) {
        if (spAlertDialog == null
                || ((ContextWrapper) spAlertDialog.getContext()).getBaseContext() != context) {
            spAlertDialog = new AlertDialog.Builder(context).create();
        }
        // show() runs AlertDialog's own setup, which installs its default layout; the window
        // content is replaced only afterwards so that this setup does not overwrite the custom
        // layout.
        spAlertDialog.show();
        Window dialogWindow = spAlertDialog.getWindow();
        dialogWindow.setContentView(getId(context, "sp_alert_dialog_layout",
                "layout"));
        // The context is cast to Activity here, so a context that is not an Activity throws
        // ClassCastException.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the display width less 60 pixels; for example, a 1080-pixel display gives 1020,
        // leaving 30 pixels on each side when the window is centred.
        lp.width = (display.getWidth() - 60); // 设置宽度
        dialogWindow.setAttributes(lp);
        // Unlike the loading dialog, both cancel flags come from the arguments on every call,
        // including when the dialog is reused.
        spAlertDialog.setCancelable(cancelableOnKeyBack);
        spAlertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        TextView tv_sp_alert_title = dialogWindow
                .findViewById(getId(context, "tv_sp_alert_title", "id"));
        tv_sp_alert_title.setText(title);
        TextView tv_sp_alert_message = dialogWindow
                .findViewById(getId(context, "tv_sp_alert_message", "id"));
        tv_sp_alert_message.setText(msg);
        LinearLayout ll_sp_alert_left_btn = dialogWindow
                .findViewById(getId(context, "ll_sp_alert_left_btn", "id"));
        TextView tv_sp_alert_left_tx = dialogWindow
                .findViewById(getId(context, "tv_sp_alert_left_tx", "id"));
        tv_sp_alert_left_tx.setText(leftButtonTxt);
        // Nothing here dismisses the dialog on a click; the listener or the caller must call
        // dismissSPAlertDialog, and a null listener leaves the button doing nothing.
        ll_sp_alert_left_btn.setOnClickListener(leftButtonCallBack);
        View view_btn_line = dialogWindow.findViewById(getId(context,
                "view_btn_line", "id"));
        LinearLayout ll_sp_alert_right_btn = dialogWindow
                .findViewById(getId(context, "ll_sp_alert_right_btn", "id"));
        // The right button and its divider line are shown only when both its text and its listener
        // are non-null; if either is null, both are hidden and only the left button remains.
        if (rightButtonTxt != null && rightButtonCallBack != null) {
            view_btn_line.setVisibility(View.VISIBLE);
            ll_sp_alert_right_btn.setVisibility(View.VISIBLE);
            TextView tv_sp_alert_right_tx = dialogWindow
                    .findViewById(getId(context, "tv_sp_alert_right_tx", "id"));
            tv_sp_alert_right_tx.setText(rightButtonTxt);
            ll_sp_alert_right_btn.setOnClickListener(rightButtonCallBack);
        } else {
            view_btn_line.setVisibility(View.GONE);
            ll_sp_alert_right_btn.setVisibility(View.GONE);
        }

    }

    /**
     * 关闭AlertDialog弹窗
     */
    public static void dismissSPAlertDialog() {
        if (spAlertDialog != null) {
            spAlertDialog.dismiss();
            // Clearing the field makes the next showSPAlertDialog create a new dialog.
            spAlertDialog = null;
        }
    }

    /**
     * 根据资源名称在资源文件中查找资源ID
     *
     * @param context
     * @param name
     * @param defType
     *            资源类型，如 drawable,layout,id,string...
     * @return
     */
    public static int getId(Context context, String name, String defType) {
        // getIdentifier searches the app's own package by name and type and returns 0 when nothing
        // matches, so every name used above must exist as a resource of that type.
        return context.getResources().getIdentifier(name, defType,
                context.getPackageName());
    }

}
