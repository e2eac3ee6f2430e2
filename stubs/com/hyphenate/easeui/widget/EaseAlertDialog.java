// Stand-in for the EaseUI kit's EaseAlertDialog: a message with an OK button.
package com.hyphenate.easeui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class EaseAlertDialog extends AlertDialog {

    public EaseAlertDialog(Context context, int msgId) {
        super(context);
        setMessage(context.getString(msgId));
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
    }
}
