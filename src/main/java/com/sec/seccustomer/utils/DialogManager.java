package com.sec.seccustomer.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * Builds and shows a two-button alert: the left button is the dialog's negative one, the right its
 * positive one. A button without a listener just closes the dialog.
 */
public class DialogManager {
    private Context context;
    private int title;
    private int message;
    private int leftText;
    private int rightText;
    private DialogInterface.OnClickListener leftListener;
    private DialogInterface.OnClickListener rightListener;

    private DialogManager(Context context) {
        this.context = context;
    }

    /**
     * The dialog is an AlertDialog on context; the fragment manager is not needed for it.
     */
    public static DialogManager with(Context context, FragmentManager fragmentManager) {
        return new DialogManager(context);
    }

    public DialogManager title(int title) {
        this.title = title;
        return this;
    }

    public DialogManager message(int message) {
        this.message = message;
        return this;
    }

    public DialogManager leftButtonText(int leftText) {
        this.leftText = leftText;
        return this;
    }

    public DialogManager rightButtonText(int rightText) {
        this.rightText = rightText;
        return this;
    }

    public DialogManager onLeftClick(DialogInterface.OnClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    public DialogManager onRightClick(DialogInterface.OnClickListener listener) {
        this.rightListener = listener;
        return this;
    }

    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != 0) {
            builder.setTitle(title);
        }
        if (message != 0) {
            builder.setMessage(message);
        }
        if (leftText != 0) {
            builder.setNegativeButton(leftText, leftListener);
        }
        if (rightText != 0) {
            builder.setPositiveButton(rightText, rightListener);
        }
        return builder.show();
    }
}
