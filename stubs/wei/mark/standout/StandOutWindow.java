/*
 * Small replacement for the floating-window library's service, on WindowManager; only what the
 * app uses. show(context, cls, data) starts the service; each start opens a window with an id of
 * its own: a ui.Window that the subclass fills (createAndAttachView), added as an overlay at
 * WINDOW_WIDTH x WINDOW_HEIGHT dp, each new one a little lower and to the right.
 * close(id) removes it; the service stops itself when no window is left.
 */
package wei.mark.standout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.WindowManager;

import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {

    public static final int WINDOW_WIDTH = 320;
    public static final int WINDOW_HEIGHT = 200;
    private static final String EXTRA_DATA = "wei.mark.standout.data";

    private final SparseArray<Window> windows = new SparseArray<>();
    private int nextId;

    public static void show(Context context, Class<? extends StandOutWindow> cls, Bundle data) {
        context.startService(new Intent(context, cls).putExtra(EXTRA_DATA, data));
    }

    /**
     * Fills the new window with the views of window id, for the data given to show().
     */
    protected abstract void createAndAttachView(int id, Window window, Bundle data);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Ids come from a counter, unlike StandOut, where the caller passes the window id to
            // show.
            int id = nextId++;
            float density = getResources().getDisplayMetrics().density;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    (int) (WINDOW_WIDTH * density), (int) (WINDOW_HEIGHT * density),
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = params.y = (int) (24 * density * (id % 8));
            Window window = new Window(this, params);
            // Every start with an intent opens a new window whatever the intent asks, unlike
            // StandOut, which reads a show, hide or close action from it.
            createAndAttachView(id, window, intent.getBundleExtra(EXTRA_DATA));
            windows.put(id, window);
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(window, params);
        }
        return START_NOT_STICKY;
    }

    public void close(int id) {
        Window window = windows.get(id);
        if (window == null) {
            return;
        }
        windows.remove(id);
        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(window);
        if (windows.size() == 0) {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
