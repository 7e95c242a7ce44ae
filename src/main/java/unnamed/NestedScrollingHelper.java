/*
 * Declares the nested-scroll callbacks a helper forwards for a target view: starting, pre-scroll
 * and scroll dispatch with consumed and unconsumed deltas, and stopping, each tagged with an input
 * type.
 */
package unnamed;

import android.view.View;

public interface NestedScrollingHelper {

  void dispatchNestedPreScroll(
      View target,
      int dx,
      int dy,
      int[] consumed,
      int type);

  void dispatchNestedScroll(
      View target,
      int dxConsumed,
      int dyConsumed,
      int dxUnconsumed,
      int dyUnconsumed,
      int type);

  void stopNestedScroll(int type, View target);

  boolean onStartNestedScroll(
      View target, View initialFocusedChild, int axes, int type);

  void startNestedScroll(
      View target, View scrollingChild, int axes, int type);
}
