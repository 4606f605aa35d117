// Stand-in for the support library's shrunk in-app broadcast manager: intents go only to the
// receivers registered here, never to the system, and reach them on the main thread.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class b {
    private static b sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BroadcastReceiver> mReceivers = new ArrayList<>();
    private final List<IntentFilter> mFilters = new ArrayList<>();

    private b(Context context) {
        mContext = context;
    }

    /** The application's one instance. */
    public static synchronized b a(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new b(app);
        }
        return sInstance;
    }

    /** Registers a receiver for the actions of the filter. */
    public synchronized void a(BroadcastReceiver receiver, IntentFilter filter) {
        mReceivers.add(receiver);
        mFilters.add(filter);
    }

    /** Sends the intent to each receiver whose filter has its action. */
    public synchronized void a(final Intent intent) {
        for (int i = 0; i < mReceivers.size(); i++) {
            if (mFilters.get(i).hasAction(intent.getAction())) {
                final BroadcastReceiver receiver = mReceivers.get(i);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        receiver.onReceive(mContext, intent);
                    }
                });
            }
        }
    }
}
