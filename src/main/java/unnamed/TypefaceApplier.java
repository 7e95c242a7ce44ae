/*
 * Runs when a font is retrieved: it makes a weighted, possibly italic typeface and applies it to a
 * weakly held TextView if the style state still awaits a font.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class TypefaceApplier extends FeatureCache {
   public final TextStyleState fontState;
   public final int fontWeight;
   public final int fontStyle;
   public final WeakReference viewRef;

   public TypefaceApplier(TextStyleState fontState, int fontWeight, int fontStyle, WeakReference viewRef) {
      super((byte)8);
      this.fontState = fontState;
      this.fontWeight = fontWeight;
      this.fontStyle = fontStyle;
      this.viewRef = viewRef;
   }

   @Override
   public final void onFontRetrieved(Typeface typeface) {
      int sdk = Build.VERSION.SDK_INT;
      Typeface styled;
      // Weight is applied only on API 28 and later and when fontWeight is not -1; bit 2 of
      // fontStyle selects italic.
      if (sdk >= 28 && this.fontWeight != -1) {
         boolean italic;
         if ((this.fontStyle & 2) != 0) {
            italic = true;
         } else {
            italic = false;
         }

         styled = WindowUtils.createWeighted(typeface, this.fontWeight, italic);
      } else {
         styled = typeface;
      }

      TextStyleState state = this.fontState;
      if (state.fontPending) {
         state.typeface = styled;
         TextView view = (TextView)this.viewRef.get();
         if (view != null) {
            // A view attached to a window gets the typeface posted to its message queue, and a
            // detached view is styled directly. If the reference was cleared, the view is skipped
            // but the state still keeps the typeface.
            if (view.isAttachedToWindow()) {
               view.post(new TypefaceRunnable(view, styled, state.style));
            } else {
               TextStyleState.applyTypeface(view, styled, state.style);
            }
         }

      }
   }
}
