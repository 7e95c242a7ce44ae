package unnamed

import android.content.Context

/** Background work App starts at launch; nothing in the tree shows any, so it only holds the context. */
class AdClickedTask(val context: Context)
