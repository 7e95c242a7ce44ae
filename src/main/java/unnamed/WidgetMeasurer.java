/*
 * Measures the Android view behind a constraint-layout widget and writes its size and baseline
 * into a MeasureResult. measure turns each dimension's behavior into a MeasureSpec from the parent
 * specs and the cached padding fields, so those must be set before it runs. If the view already
 * has the widget's size and the previous specs are compatible, the current size is reused.
 * Otherwise the view is measured, then min/max limits and the dimension ratio are applied, with
 * one exact remeasure if they changed the size. The specs used are stored on the widget and its
 * measure request is cleared.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class WidgetMeasurer {
  public final ConstraintLayout layout;
  public final ConstraintLayout parent;
  /**
   * The parent specs from which wrap, match-constraint and match-parent children derive their own
   * specs.
   */
  public int parentWidthSpec;
  public int parentHeightSpec;
  public int paddingTop; // cache from parent container
  public int paddingBottom; // cache from parent container
  public int paddingWidth; // cache from parent container
  public int paddingHeight; // cache from parent container

  public WidgetMeasurer(ConstraintLayout layout, ConstraintLayout parent) {
    this.layout = layout;
    this.parent = parent;
  }

  /**
   * Says whether a widget measured under an old spec would measure the same under a new one. Equal
   * specs always match. A new EXACTLY spec also matches when the old spec was AT_MOST or
   * UNSPECIFIED and the widget already has that exact size, e.g. old AT_MOST 500, new EXACTLY 300,
   * widget 300 gives true.
   */
  public static boolean isMeasureSpecCompatible(int childMeasureSpec, int widthMeasureSpec,
      int widgetSize) {
    if (childMeasureSpec == widthMeasureSpec) {
      return true;
    }
    int childSpecMode = View.MeasureSpec.getMode(childMeasureSpec);
    int parentSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int parentSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
    if (parentSpecMode == View.MeasureSpec.EXACTLY &&
        (childSpecMode == View.MeasureSpec.AT_MOST || childSpecMode == View.MeasureSpec.UNSPECIFIED) &&
        widgetSize == parentSpecSize) {
      return true;
    }
    return false;
  }



  /**
   * Utility to measure a widget and return the results
   */
  public final void measure (LayoutWidget widget, MeasureResult measure) {
    if (widget == null) {
      return;
    }
    Anchor rightAnchor = widget.rightAnchor;
    Anchor leftAnchor = widget.leftAnchor;
    // 8 is View.GONE: gone widgets report zero size and baseline. Widgets without a parent are
    // left unmeasured and keep measure's old values.
    if (widget.visibility == 8) {
      measure.measuredWidth = 0;
      measure.measuredHeight = 0;
      measure.measuredBaseline = 0;
      return;
    }
    if (widget.parent == null) {
      return;
    }

    int widthSpec;
    int heightSpec;
    
    final int widthMeasureMode = measure.horizontalBehavior;
    final int heightMeasureMode = measure.verticalBehavior;
    final int widthConstraint = measure.horizontalDimension;
    final int heightConstraint = measure.verticalDimension;
    // Vertical padding sums top and bottom, while horizontal padding comes from the single
    // paddingWidth cache.
    int verticalPadding = paddingTop + paddingBottom;
    int horizontalPadding = paddingWidth;
    View child = widget.companionView;

    // Behaviors that ordinalOf maps to no case give a zero spec.
    switch (ErrorType.ordinalOf(widthMeasureMode)) {
      case 0: { // FIXED
        widthSpec = View.MeasureSpec.makeMeasureSpec(widthConstraint, View.MeasureSpec.EXACTLY);
        break;
      }
      case 1: { // WRAP_CONTENT
        // -2 is WRAP_CONTENT, so the child may be at most the parent's size minus padding, or
        // unbounded under an UNSPECIFIED parent.
        widthSpec = ViewGroup.getChildMeasureSpec(parentWidthSpec, horizontalPadding, -2);
        break;
      }
      case 2: { // MATCH_CONSTRAINT
        widthSpec = ViewGroup.getChildMeasureSpec(parentWidthSpec, horizontalPadding, -2);
        boolean isMatchConstrainedAndProxyToWrap = widget.matchConstraintDefaultWidth == 1;
        // Under strategy 1 or 2 the solved width is made exact. The only exception is strategy 1
        // with default wrap (1), a view height that differs from the widget's, and an unresolved
        // width; then the wrap spec stays.
        if (measure.measureStrategy == 1 || measure.measureStrategy == 2) {
          // the other dimension kept the size of the last measure
          boolean otherDimensionStable = child.getMeasuredHeight() == widget.getHeight();
          if (measure.measureStrategy == 2 || !isMatchConstrainedAndProxyToWrap ||
              (isMatchConstrainedAndProxyToWrap && otherDimensionStable) ||
              widget.isResolvedHorizontally()) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(widget.getWidth(), View.MeasureSpec.EXACTLY);
          }
        }
        break;
      }
      case 3: { // MATCH_PARENT
        // -1 is MATCH_PARENT; the left and right margins are added to the padding, so the child
        // fills the rest of the parent.
        int margins = leftAnchor != null ? leftAnchor.margin : 0;
        widthSpec = ViewGroup.getChildMeasureSpec(parentWidthSpec,
            horizontalPadding + (rightAnchor != null ?
                margins + rightAnchor.margin : margins), -1);
        break;
      }
      default: {
        widthSpec = 0;
        break;
      }
    }

    switch (ErrorType.ordinalOf(heightMeasureMode)) {
      case 0: { // FIXED
        heightSpec = View.MeasureSpec.makeMeasureSpec(heightConstraint, View.MeasureSpec.EXACTLY);
        break;
      }
      case 1: { // WRAP_CONTENT
        heightSpec = ViewGroup.getChildMeasureSpec(parentHeightSpec, verticalPadding, -2);
        break;
      }
      case 2: { // MATCH_CONSTRAINT
        heightSpec = ViewGroup.getChildMeasureSpec(parentHeightSpec, verticalPadding, -2);
        // This mirrors the width case with the axes swapped: the view's width is checked and the
        // height is forced exact.
        boolean isMatchConstrainedAndProxyToWrap = widget.matchConstraintDefaultHeight == 1;
        if (measure.measureStrategy == 1 || measure.measureStrategy == 2) {
          // the other dimension kept the size of the last measure
          boolean otherDimensionStable = child.getMeasuredWidth() == widget.getWidth();
          if (measure.measureStrategy == 2 || !isMatchConstrainedAndProxyToWrap ||
              (isMatchConstrainedAndProxyToWrap && otherDimensionStable) ||
              widget.isResolvedVertically()) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(widget.getHeight(), View.MeasureSpec.EXACTLY);
          }
        }
        break;
      }
      case 3: { // MATCH_PARENT
        int margins = leftAnchor != null ? widget.topAnchor.margin : 0;
        heightSpec = ViewGroup.getChildMeasureSpec(parentHeightSpec,
            verticalPadding + (rightAnchor != null ?
                margins + widget.bottomAnchor.margin : margins), -1);
        break;
      }
      default: {
        heightSpec = 0;
        break;
      }
    }

    // if the view already has the size of the widget and the specs are compatible,
    // the cached measure is reused
    LayoutWidget parentWidget = widget.parent;
    // This needs layout flag 256 to be set. The view must also be smaller than the parent in both
    // dimensions, and the widget must not need a measure.
    if (parentWidget != null && FlagUtils.isEnabled(layout.i, 256) &&
        child.getMeasuredWidth() == widget.getWidth() &&
        child.getMeasuredWidth() < parentWidget.getWidth() &&
        child.getMeasuredHeight() == widget.getHeight() &&
        child.getMeasuredHeight() < parentWidget.getHeight() &&
        child.getBaseline() == widget.baselineDistance &&
        !widget.needsMeasure() &&
        isMeasureSpecCompatible(widget.lastHorizontalMeasureSpec, widthSpec, widget.getWidth()) &&
        isMeasureSpecCompatible(widget.lastVerticalMeasureSpec, heightSpec, widget.getHeight())) {
      measure.measuredWidth = widget.getWidth();
      measure.measuredHeight = widget.getHeight();
      measure.measuredBaseline = widget.baselineDistance;
      return;
    }

    // Flag use for taking into account ratio
    final boolean isHorizontalDimensionFixed = widthMeasureMode == 3;
    final boolean isVerticalDimensionFixed = heightMeasureMode == 3;
    // The ratio is used only for a side whose behavior is 3, with dimensionRatio above zero;
    // bounded here means behavior 4 or 1.
    final boolean isVerticalDimensionBounded = heightMeasureMode == 4 ||
        heightMeasureMode == 1;
    final boolean isHorizontalDimensionBounded = widthMeasureMode == 4 || widthMeasureMode == 1;
    final boolean useHorizontalRatio = isHorizontalDimensionFixed && widget.dimensionRatio > 0;
    final boolean useVerticalRatio = isVerticalDimensionFixed && widget.dimensionRatio > 0;

    // Without a companion view nothing is measured, and measure keeps its previous values.
    if (child == null) {
      return;
    }
    LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
    int childWidth = 0;
    int childHeight = 0;
    int baseline = 0;
    // The view is skipped only outside strategies 1 and 2, when both sides are behavior 3 with
    // match-constraint default 0. In that case size and baseline stay 0.
    if ((measure.measureStrategy == 1 ||
        measure.measureStrategy == 2) ||
        !(isHorizontalDimensionFixed && widget.matchConstraintDefaultWidth == 0) ||
        !(isVerticalDimensionFixed && widget.matchConstraintDefaultHeight == 0)) {

      // Views that implement MeasureHost measure themselves together with the widget; other views
      // use the plain View.measure.
      if (child instanceof MeasureHost && widget instanceof HostWidget) {
        ((MeasureHost) child).measure((HostWidget) widget, widthSpec, heightSpec);
      } else {
        child.measure(widthSpec, heightSpec);
      }
      // The specs are stored so that the reuse check on the next pass can compare against them.
      widget.lastHorizontalMeasureSpec = widthSpec;
      widget.lastVerticalMeasureSpec = heightSpec;
      widget.measureRequested = false;
      int measuredWidth = child.getMeasuredWidth();
      int measuredHeight = child.getMeasuredHeight();
      baseline = child.getBaseline();
      childWidth = measuredWidth;
      childHeight = measuredHeight;

      // Limits of zero or less are ignored. max is applied after min, so max wins when they
      // conflict, e.g. min 200 and max 150 give 150.
      if (widget.minWidth > 0) {
        childWidth = Math.max(widget.minWidth, childWidth);
      }
      if (widget.maxWidth > 0) {
        childWidth = Math.min(widget.maxWidth, childWidth);
      }
      if (widget.minHeight > 0) {
        childHeight = Math.max(widget.minHeight, childHeight);
      }
      if (widget.maxHeight > 0) {
        childHeight = Math.min(widget.maxHeight, childHeight);
      }

      // With layout flag 1 clear, the ratio side is computed from the other side and rounded.
      // Height 100 with ratio 1.5 gives width 150; width 100 with ratio 2 gives height 50.
      if (!FlagUtils.isEnabled(layout.i, 1)) {
        if (useHorizontalRatio && isVerticalDimensionBounded) {
          childWidth = (int) ((childHeight * widget.dimensionRatio) + 0.5f);
        } else if (useVerticalRatio && isHorizontalDimensionBounded) {
          childHeight = (int) ((childWidth / widget.dimensionRatio) + 0.5f);
        }
      }

      if (childWidth != measuredWidth || childHeight != measuredHeight) {
        // remeasure if we need to due to the min / max dimensions or ratio stuff

        if (childWidth != measuredWidth) {
          widthSpec = View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY);
        }
        if (childHeight != measuredHeight) {
          heightSpec = View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.EXACTLY);
        }

        // The second measure always uses the plain View.measure, and its results replace the
        // limited values.
        child.measure(widthSpec, heightSpec);
        widget.lastHorizontalMeasureSpec = widthSpec;
        widget.lastVerticalMeasureSpec = heightSpec;
        widget.measureRequested = false;
        childWidth = child.getMeasuredWidth();
        childHeight = child.getMeasuredHeight();
        baseline = child.getBaseline();
      }
    }

    // getBaseline returns -1 when the view has no baseline, but layout params with needsBaseline
    // force hasBaseline on.
    boolean hasBaseline = baseline != -1;
    // Compares against the dimensions the solver asked for, so a size difference, or a changed
    // baseline below, requests another solver pass.
    boolean measurementChanged = (childWidth != measure.horizontalDimension) ||
        (childHeight != measure.verticalDimension);

    if (layoutParams.needsBaseline) {
      hasBaseline = true;
    }

    if (hasBaseline && baseline != -1 && widget.baselineDistance != baseline) {
      measurementChanged = true;
    }

    measure.measuredWidth = childWidth;
    measure.measuredHeight = childHeight;
    measure.measuredNeedsSolverPass = measurementChanged;
    measure.measuredHasBaseline = hasBaseline;
    measure.measuredBaseline = baseline;
  }
}
