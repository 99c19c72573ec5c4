/*
 * Opens SPPopupWarn's loading dialog, toast and alert dialog over a DomeBIActivity and checks
 * their texts, visibility and clicks through layout ids in R. dismissSPLoadingDialog and
 * dismissSPAlertDialog take no arguments, so SPPopupWarn itself tracks the current dialogs. The
 * last test checks that dialogs left over from a destroyed activity are not shown again for a new
 * one.
 */
package com.alvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alvilia.demo.DomeBIActivity;
import com.alvilia.platform.tools.view.SPPopupWarn;
import com.alvilia.ys.demo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** SPPopupWarn's dialogs and Toast inside an activity of the app. */
@RunWith(RobolectricTestRunner.class)
public class SPPopupWarnTest {

    /**
     * Throws if the id is missing from the dialog or is not a TextView, which fails the test at
     * that lookup.
     */
    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void loadingDialogShowsItsMessageUntilDismissed() {
        DomeBIActivity activity = Robolectric.buildActivity(DomeBIActivity.class).setup().get();
        SPPopupWarn.showSPLoadingDialog(activity, "加载中...", true, true);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("加载中...", ((TextView) loading.findViewById(R.id.tv_sp_pd_loading_tx)).getText().toString());
        SPPopupWarn.dismissSPLoadingDialog();
        assertFalse(loading.isShowing());
    }

    @Test
    public void toastShowsItsText() {
        DomeBIActivity activity = Robolectric.buildActivity(DomeBIActivity.class).setup().get();
        SPPopupWarn.showSPToast(activity, "已保存", Toast.LENGTH_SHORT);
        // The toast carries a custom view whose first child holds the text.
        ViewGroup layout = (ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals("已保存", ((TextView) layout.getChildAt(0)).getText().toString());
    }

    @Test
    public void alertDialogShowsTheRightButtonOnlyWithItsWordAndListener() {
        DomeBIActivity activity = Robolectric.buildActivity(DomeBIActivity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        // The right button gets a word but a null listener, so it and the line between the buttons
        // are expected to be gone.
        SPPopupWarn.showSPAlertDialog(activity, "提示", "确定退出吗？", true, false, "取消", "确定",
                v -> clicks.add("left"), null);
        AlertDialog one = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", text(one, R.id.tv_sp_alert_title));
        assertEquals("确定退出吗？", text(one, R.id.tv_sp_alert_message));
        assertEquals("取消", text(one, R.id.tv_sp_alert_left_tx));
        assertEquals(View.GONE, one.findViewById(R.id.ll_sp_alert_right_btn).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.view_btn_line).getVisibility());
        // The click records "left"; the dialog is then dismissed through SPPopupWarn, and
        // isShowing confirms it.
        one.findViewById(R.id.ll_sp_alert_left_btn).performClick();
        SPPopupWarn.dismissSPAlertDialog();
        assertFalse(one.isShowing());

        SPPopupWarn.showSPAlertDialog(activity, "提示", "确定退出吗？", true, false, "取消", "确定",
                v -> clicks.add("left"), v -> clicks.add("right"));
        AlertDialog two = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, two.findViewById(R.id.view_btn_line).getVisibility());
        assertEquals("确定", text(two, R.id.tv_sp_alert_right_tx));
        two.findViewById(R.id.ll_sp_alert_right_btn).performClick();
        // The list holds one click from each dialog: "left" from the first and "right" from the
        // second.
        assertEquals(List.of("left", "right"), clicks);
        SPPopupWarn.dismissSPAlertDialog();
    }

    @Test
    public void dialogsLeftOpenByAFinishedActivityAreNotShownAgain() {
        ActivityController<DomeBIActivity> first = Robolectric.buildActivity(DomeBIActivity.class).setup();
        SPPopupWarn.showSPLoadingDialog(first.get(), "加载中...", true, true);
        Dialog oldLoading = ShadowDialog.getLatestDialog();
        // A null right word and listener hide the right button as before; the empty left listener
        // gives that button something to call.
        SPPopupWarn.showSPAlertDialog(first.get(), "提示", "确定退出吗？", true, false, "取消", null, v -> { }, null);
        AlertDialog oldAlert = ShadowAlertDialog.getLatestAlertDialog();
        // The first activity is destroyed while both of its dialogs are still open.
        first.pause().stop().destroy();

        DomeBIActivity second = Robolectric.buildActivity(DomeBIActivity.class).setup().get();
        SPPopupWarn.showSPLoadingDialog(second, "加载中...", true, true);
        // assertNotSame checks that a new dialog was built for the second activity instead of the
        // old one being shown again.
        assertNotSame(oldLoading, ShadowDialog.getLatestDialog());
        SPPopupWarn.showSPAlertDialog(second, "提示", "确定退出吗？", true, false, "取消", null, v -> { }, null);
        assertNotSame(oldAlert, ShadowAlertDialog.getLatestAlertDialog());
        SPPopupWarn.dismissSPLoadingDialog();
        SPPopupWarn.dismissSPAlertDialog();
    }
}
