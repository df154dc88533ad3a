/*
 * Small replacement for the floating-window library's window: a FrameLayout that
 * StandOutWindow adds to the WindowManager. edit().setSize(w, h).commit() resizes it.
 */
package wei.mark.standout.ui;

import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A plain FrameLayout, unlike StandOut's window, which can add its own title bar and frame.
 */
public class Window extends FrameLayout {

    public final WindowManager.LayoutParams params;

    public Window(Context context, WindowManager.LayoutParams params) {
        super(context);
        this.params = params;
    }

    public Editor edit() {
        return new Editor();
    }

    public class Editor {

        public Editor setSize(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        public void commit() {
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .updateViewLayout(Window.this, params);
        }
    }
}
