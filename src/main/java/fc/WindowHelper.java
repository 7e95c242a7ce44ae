package fc;

import android.view.Window;
import android.view.WindowManager;

public class WindowHelper {
    /** Full screen, as the other screens of the app. */
    public static void apply(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
