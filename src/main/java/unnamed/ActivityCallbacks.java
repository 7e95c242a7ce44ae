package unnamed;

import android.os.Bundle;

public interface ActivityCallbacks {
    void onActivityResized(int taskId, int stackId, Bundle extras);
}
