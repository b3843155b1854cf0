/*
 * Shows a two-button confirmation AlertDialog and passes the user's choice to a SwitchOperation.
 * The positive button calls doOk and the negative button calls doCancel; each then dismisses the
 * dialog. The constructor stores the operation in a field that every listener from this object
 * reads. The three show overloads differ in which of title, message and cancel label are given as
 * resource ids or strings.
 */
package com.calvovex.meeting.commons;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calvovex.secondarynum.activity.SwitchOperation;

/**
 * 确认对话框
 */
public class SwitchOperationDialog {

    /**
     * Read by the listener on each button press, so a null value makes a press throw
     * NullPointerException.
     */
    SwitchOperation operation = null;

    /**
     * 构造函数
     * 
     * @param operation 支持取消和确认操作的类
     */
    public SwitchOperationDialog(SwitchOperation operation) {
        this.operation = operation;
    }

    /**
     * 显示确认对话框
     * 
     * @param context
     */
    public void show(Context context, int titleId, int messageId, int cancelId, int okId) {
        // A new listener is made for each dialog. As a non-static inner class, it reaches this
        // object's operation field.
        DialogInterface.OnClickListener dialogEvent = new SwitchOperationDialogListener();
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage(messageId)
                .setNegativeButton(cancelId, dialogEvent) // 取消按钮
                .setPositiveButton(okId, dialogEvent); // 确定按钮

        confirmDialog.create().show();
    }

    public void show(Context context, int titleId, String message, int cancelId, int okId) {
        DialogInterface.OnClickListener dialogEvent = new SwitchOperationDialogListener();
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage(message)
                .setNegativeButton(cancelId, dialogEvent) // 取消按钮
                .setPositiveButton(okId, dialogEvent); // 确定按钮

        confirmDialog.create().show();
    }

    public void show(Context context, String titleId, String message, String cancelId, int okId) {
        DialogInterface.OnClickListener dialogEvent = new SwitchOperationDialogListener();
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage(message)
                .setNegativeButton(cancelId, dialogEvent) // 取消按钮
                .setPositiveButton(okId, dialogEvent); // 确定按钮

        confirmDialog.create().show();
    }

    /**
     * 确定对话框事件
     */
    public class SwitchOperationDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // -1 and -2 equal DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. Any other value
            // does nothing here.
            switch (which) {
            // 确认事件
                case -1:
                    // doOk runs before dismiss, so it executes while the dialog is still showing.
                    operation.doOk();
                    dialogInterface.dismiss();
                    break;

                // 取消事件
                case -2:
                    operation.doCancel();
                    dialogInterface.dismiss();
                    break;

                default:
                    break;
            }
        }

    }

}
