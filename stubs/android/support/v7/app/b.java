// Stand-in for the support library's shrunk alert dialog, built on the platform's AlertDialog,
// with its builder b.a_2.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Extends the platform AlertDialog, which Robolectric's ShadowAlertDialog tracks; the support
 * library's AlertDialog extends AppCompatDialog instead.
 */
public class b extends AlertDialog {
    public b(Context context) {
        super(context);
    }

    public static class a_2 {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;

        public a_2(Context context) {
            mContext = context;
        }

        /** Title. */
        public a_2 a(CharSequence title) {
            mTitle = title;
            return this;
        }

        /** Message. */
        public a_2 b(CharSequence message) {
            mMessage = message;
            return this;
        }

        /** Positive button. */
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        /** Creates the dialog; show() shows it. */
        public b b() {
            b dialog = new b(mContext);
            dialog.setTitle(mTitle);
            dialog.setMessage(mMessage);
            if (mPositiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            }
            return dialog;
        }
    }
}
