/*
 * Shows an untitled loading dialog with the amd_dialog_loading layout and closes it later.
 * showDialog must run before hideDialog, because dialog is only assigned in showDialog.
 */
package com.lanbenix.adsmodule;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class LoadingDialog {
    Context context;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    Dialog dialog;

    public void showDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back button cannot close it before the ad's delay ends.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.amd_dialog_loading);
        dialog.show();
    }

    public void hideDialog() {
        dialog.dismiss();
    }
}
