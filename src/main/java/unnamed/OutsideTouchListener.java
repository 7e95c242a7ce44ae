/*
 * Forwards touches that land outside a dialog's content area to the dialog itself. The content
 * rectangle is that view's bounds shifted by the left and top taken from the given Rect.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {
   public final Dialog dialog;
   public final int left;
   public final int top;
   public final int touchSlop;

   public OutsideTouchListener(Dialog dialog, Rect bounds) {
      this.dialog = dialog;
      this.left = bounds.left;
      this.top = bounds.top;
      // The window touch slop is read once, from the dialog's context.
      this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
   }

   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      View content = v.findViewById(16908290);
      float startX = (float) content.getLeft() + (float) this.left;
      float startY = (float) content.getTop() + (float) this.top;
      float endX = startX + (float) content.getWidth();
      float endY = startY + (float) content.getHeight();
      // Touches inside return false so normal dispatch continues. Others are copied and handed to
      // dialog.onTouchEvent, whose result is returned.
      if (new RectF(startX, startY, endX, endY).contains(event.getX(), event.getY())) {
         return false;
      } else {
         MotionEvent relayedEvent = MotionEvent.obtain(event);
         if (event.getAction() == 1) {
            relayedEvent.setAction(4);
         }

         if (Build.VERSION.SDK_INT < 28) {
            // Relay as a DOWN event placed just beyond the window touch slop
            relayedEvent.setAction(0);
            // With a touch slop of 8, the event is placed at (−9, −9).
            float outside = -this.touchSlop - 1;
            relayedEvent.setLocation(outside, outside);
         }
         v.performClick();
         return this.dialog.onTouchEvent(relayedEvent);
      }
   }

}
