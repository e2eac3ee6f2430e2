// Stands in for EaseUI's alert dialog: a message from a string resource with an OK button.
package com.hyphenate.easeui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class EaseAlertDialog extends AlertDialog {

    public EaseAlertDialog(Context context, int msgId) {
        super(context);
        setMessage(context.getString(msgId));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
    }
}
