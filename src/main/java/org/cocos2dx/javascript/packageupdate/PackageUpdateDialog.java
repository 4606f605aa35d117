/*
 * A dialog that cannot be cancelled, showing download progress as a bar and a percentage text,
 * laid out from package_update_dialog and centred at 70% of the screen width.
 */
package org.cocos2dx.javascript.packageupdate;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.b;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.dreamsoft.emperor.R;

public class PackageUpdateDialog extends b {
    private Context mContext;
    private View view;

    private TextView mTextView;
    private ProgressBar mProgressBar;

    public PackageUpdateDialog(Context context) {
        super(context);
        mContext = context;
    }

    private void initView(){
        view = View.inflate(mContext,R.layout.package_update_dialog,null);
        mTextView = view.findViewById(R.id.mTextView);
        mProgressBar = view.findViewById(R.id.mProgressBar);

        setContentView(view);
    }

    private void setStyle(){
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Multiplying before the integer division keeps precision: a 1080-pixel screen gives 7560
        // / 10 = 756.
        params.width = dm.widthPixels * 7 / 10;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle runs before initView, and the view fields are only set here, so setProgress
        // must wait until the dialog has been created.
        setStyle();
        initView();
    }

    public void setProgress(int progress) {
        // progress is a percent; 45 shows the text "45%" and sets the bar to 45.
        mTextView.setText(progress + "%");
        mProgressBar.setProgress(progress);
    }
}
