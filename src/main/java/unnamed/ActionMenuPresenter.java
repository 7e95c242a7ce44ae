/*
 * Decides which visible items of a menu appear as action buttons inside an ActionMenuView and
 * which go to an overflow popup, then keeps the view's children in step with that choice.
 * initForMenu sets the context, the slot count and the pixel width budget, and flagActionItems
 * spends that budget by marking items. updateMenuView turns the marked items into child views and
 * adds or removes the overflow button. menuBuilder, menuView, overflowReserved and overflowButton
 * are shared by all of these, so initForMenu has to run before flagActionItems reads
 * maxActionItems and availableWidth.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;

import java.util.ArrayList;

public final class ActionMenuPresenter implements MenuPresenter {

    public final ActionProviderCallback actionProviderCallback;
    /**
     * Group ids with an item shown as an action button in the latest flagActionItems pass; a group
     * mapped to false had a member rejected and its earlier members demoted.
     */
    public final SparseBooleanArray actionItemIds;

    /**
     * Slot count from 2 to 5, set by initForMenu from the screen configuration; flagActionItems
     * starts its limit from it.
     */
    public int maxActionItems;
    public boolean strictWidthLimit;
    /**
     * Half the screen width in pixels, less the overflow button width when overflow is reserved;
     * flagActionItems spends a local copy, so a pass leaves the field unchanged.
     */
    public int availableWidth;
    /**
     * When true, initForMenu gives overflowIcon to the overflow button it creates and then clears
     * both fields, so the icon is applied once.
     */
    public boolean reserveOverflowIcon;

    public Context context;
    public final Context appContext; // Used for the overflow button
    public int halfScreenWidth;
    public final LayoutInflater inflater;
    public MenuBuilder menuBuilder;
    public Drawable overflowIcon;
    public OverflowMenuButton overflowButton;
    /**
     * initForMenu sets it to true unless strictWidthLimit is set, and never back to false; it
     * governs the overflow button, the width deduction and the extra slot taken in
     * flagActionItems.
     */
    public boolean overflowReserved;
    public ActionMenuPopup overflowPopup;
    public ActionMenuPopup actionSubMenuPopup;
    /**
     * Non-null while an overflow open is queued on menuView; showOverflowMenu queues no second
     * one, and dismissPopups removes and clears it.
     */
    public OpenOverflowRunnable postedOpenRunnable;
    public ActionMenuPopupCallback popupCallback;
    public MenuView menuView;
    public MenuPresenterCallback callback;
    /**
     * When true, an item with an expanded action view makes flagActionItems drop the slot limit to
     * 0.
     */
    public boolean expandedActionViewsExclusive;

    /**
     * context and menuBuilder stay null until initForMenu runs.
     */
    public ActionMenuPresenter(Context context) {
        appContext = context;
        this.inflater = LayoutInflater.from(context);
        this.actionItemIds = new SparseBooleanArray();
        this.actionProviderCallback = new ActionProviderCallback(this);
    }

    /**
     * Uses the item's own action view when it has one that is not collapsible; otherwise reuses
     * convertView if it is a MenuItemView, or inflates a new one, and binds the item, the invoker
     * and a shared popup callback to it.
     */
    public final View getItemView(MenuItemImpl menuItemImpl, View convertView, ViewGroup viewGroup) {
        View actionView = menuItemImpl.getActionView();
        if (actionView == null || menuItemImpl.hasCollapsibleActionView()) {
            MenuItemView menuItemViewBase;
            if (convertView instanceof MenuItemView) {
                menuItemViewBase = (MenuItemView) convertView;
            } else {
                menuItemViewBase = (MenuItemView) this.inflater.inflate(2131558402, viewGroup, false);
            }
            menuItemViewBase.initialize(menuItemImpl);
            // These casts need menuView to be an ActionMenuView and the item view an
            // ActionMenuItemView, or they throw ClassCastException.
            ActionMenuView invoker = (ActionMenuView) this.menuView;
            ActionMenuItemView actionMenuItemView = (ActionMenuItemView) menuItemViewBase;
            actionMenuItemView.setItemInvoker(invoker);
            ActionMenuPopupCallback cachedCallback = this.popupCallback;
            if (cachedCallback == null) {
                cachedCallback = new ActionMenuPopupCallback(this);
                this.popupCallback = cachedCallback;
            }
            actionMenuItemView.setPopupCallback(cachedCallback);
            actionView = (View) menuItemViewBase;
        }
        // 8 is View.GONE, so an item whose action view is expanded takes no space in the row;
        // otherwise it is View.VISIBLE.
        actionView.setVisibility(menuItemImpl.actionViewExpanded ? 8 : 0);
        ViewGroup.LayoutParams layoutParams = actionView.getLayoutParams();
        // Params that are already ActionMenuLayoutParams are kept; any others are replaced by the
        // result of ActionMenuView.k on them.
        if (!(layoutParams instanceof ActionMenuLayoutParams)) {
            actionView.setLayoutParams(ActionMenuView.k(layoutParams));
        }
        return actionView;
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuBuilder subMenuBuilder) {
        View viewVar;
        boolean singleBooleanState; // Whether any visible item has an icon
        if (!subMenuBuilder.hasVisibleItems()) {
            return false;
        }
        SubMenuBuilder subMenuBranch;
        // Climbs to the submenu whose parent is this presenter's menu; e.g. sub2.parent = sub1 and
        // sub1.parent = menuBuilder stops at sub1, whose item owns the button. Every parent below
        // menuBuilder must be a SubMenuBuilder or the cast fails.
        for (subMenuBranch = subMenuBuilder; subMenuBranch.parentMenu != this.menuBuilder; subMenuBranch = (SubMenuBuilder) subMenuBranch.parentMenu) {
        }
        MenuItemImpl currentItem = subMenuBranch.item; // Item holding the anchor
        MenuView menuViews = this.menuView;
        viewVar = null;
        if (menuViews != null) {
            ViewGroup viewGroupMenuView = (ViewGroup) menuViews;
            int itemIdx = 0;
            int childIndices = viewGroupMenuView.getChildCount();
            // Scans menuView's children for the MenuItemView bound to that item; viewVar is reset
            // after each miss, so it is null if nothing matches.
            while (true) {
                if (itemIdx >= childIndices) break;

                viewVar = viewGroupMenuView.getChildAt(itemIdx);
                if (viewVar instanceof MenuItemView) {
                    if (((MenuItemView) viewVar).getItemData() == currentItem) break;
                }
                itemIdx++;
                viewVar = null;
            }
        }

        if (viewVar == null) {
            return false;
        }

        int size = subMenuBuilder.items.size();
        int i;
        // Becomes true at the first visible item with an icon, which ends the loop; the result
        // goes to the helper and to its popup if one exists yet.
        singleBooleanState = false;
        for (i = 0; i < size && !singleBooleanState; i++) {
            MenuItem itemAtIdx = subMenuBuilder.getItem(i);
            singleBooleanState = itemAtIdx.isVisible() && itemAtIdx.getIcon() != null;
        }

        ActionMenuPopup popupHelper = new ActionMenuPopup(this, this.context, subMenuBuilder, viewVar);
        this.actionSubMenuPopup = popupHelper;
        popupHelper.forceShowIcon = singleBooleanState;
        MenuPopup mPopup = popupHelper.popup;
        if (mPopup != null) {
            mPopup.setForceShowIcon(singleBooleanState);
        }

        MenuPopupHelper menuPopup = this.actionSubMenuPopup;
        // A popup already showing is left alone; with no anchor the method logs and returns false
        // before the callback is told.
        if (!menuPopup.isShowing()) {
            if (menuPopup.anchorView == null) {
                Logger2.error("MenuPopupHelper cannot be used without an anchor");
                return false;
            }
            menuPopup.showPopup(0, 0, false, false);
        }
        MenuPresenterCallback presenterNode = this.callback;
        if (presenterNode != null) {
            presenterNode.onOpenSubMenu(subMenuBuilder);
        }
        return true;
    }

    @Override
    public final boolean c(MenuItemImpl menuItemImpl) {
        return false;
    }

    @Override
    public final void setCallback(MenuPresenterCallback menuPresenterCallback) {
        throw null;
    }

    @Override
    public final void updateMenuView() {
        View itemView;
        boolean isOverflowAvailable; // Overflow active check
        OverflowMenuButton overflowAnchor; // Used when allocating the overflow button
        ViewGroup groupViewMenuViews = (ViewGroup) this.menuView;
        ArrayList arrayList = null;

        if (groupViewMenuViews != null) {
            int pendingChildIdx = 0; // Current child position
            if (this.menuBuilder != null) {
                this.menuBuilder.flagActionItems();
                ArrayList items = this.menuBuilder.getVisibleItems();
                int itemCount = items.size();

                int itemPosIndex = 0; // Used to track write offset
                for (int iterationIdx = 0; iterationIdx < itemCount; iterationIdx++) {
                    MenuItemImpl currentItemState = (MenuItemImpl) items.get(iterationIdx);
                    // itemPosIndex counts only items with bit 32 set, so it is both the next child
                    // index to fill and the number of views placed.
                    if ((currentItemState.flags & 32) == 32) {
                        View childView = groupViewMenuViews.getChildAt(itemPosIndex);

                        MenuItemImpl linkedState = null;
                        if (childView instanceof MenuItemView) {
                            linkedState = ((MenuItemView) childView).getItemData();
                        }

                        itemView = getItemView(currentItemState, childView, groupViewMenuViews);
                        // A recycled child that showed another item has its pressed state cleared
                        // and drawable animations jumped to their end, so it does not keep the old
                        // item's look.
                        if (currentItemState != linkedState) {
                            itemView.setPressed(false);
                            itemView.jumpDrawablesToCurrentState();
                        }

                        // A different view came back; it is detached from any earlier parent
                        // first, since ViewGroup.addView throws IllegalStateException for a view
                        // that already has one.
                        if (itemView != childView) {
                            ViewGroup parent = (ViewGroup) itemView.getParent();
                            if (parent != null) {
                                parent.removeView(itemView);
                            }
                            ((ViewGroup) this.menuView).addView(itemView, itemPosIndex);
                        }
                        itemPosIndex++;
                    }
                }
                pendingChildIdx = itemPosIndex;
            }

            // Removal shifts later children down, so the index advances only past the overflow
            // button. E.g. [A, B, X, overflow, Y] with two placed items removes X, skips the
            // button and removes Y.
            while (pendingChildIdx < groupViewMenuViews.getChildCount()) {
                if (groupViewMenuViews.getChildAt(pendingChildIdx) == this.overflowButton) {
                    pendingChildIdx++;
                } else {
                    groupViewMenuViews.removeViewAt(pendingChildIdx);
                }
            }
        }
        ((View) this.menuView).requestLayout();
        MenuBuilder cache = this.menuBuilder;
        if (cache != null) {
            cache.flagActionItems();
            ArrayList mainCache = cache.actionItems;
            int size = mainCache.size();
            int idxPos = 0;
            while (idxPos < size) {
                ItemActionProvider viewItemCache = ((MenuItemImpl) mainCache.get(idxPos)).actionProvider;
                idxPos++;
            }
        }
        MenuBuilder allowBuilder = this.menuBuilder;
        if (allowBuilder != null) {
            allowBuilder.flagActionItems();
            arrayList = allowBuilder.nonActionItems;
        }
        // The button is needed when overflow is reserved and items are left outside the bar,
        // except for a single leftover item whose action view is expanded. E.g. 0 leftovers gives
        // false, 1 expanded gives false, 2 gives true.
        if (this.overflowReserved && arrayList != null) {
            int limitSize = arrayList.size();
            if (limitSize == 1) {
                isOverflowAvailable = !((MenuItemImpl) arrayList.get(0)).actionViewExpanded;
            } else {
                isOverflowAvailable = limitSize > 0;
            }
        } else {
            isOverflowAvailable = false;
        }

        OverflowMenuButton buttonCache = this.overflowButton;
        if (isOverflowAvailable) {
            overflowAnchor = buttonCache;
            if (overflowAnchor == null) {
                overflowAnchor = new OverflowMenuButton(this, this.appContext);
                this.overflowButton = overflowAnchor;
            }

            ViewGroup btnParentContext = (ViewGroup) overflowAnchor.getParent();
            // The button is moved into menuView when it is unattached or has another parent, with
            // fresh params marked isOverflowButton.
            if (btnParentContext != (View) this.menuView) {
                if (btnParentContext != null) {
                    btnParentContext.removeView(this.overflowButton);
                }
                ActionMenuView menuViewRef = (ActionMenuView) this.menuView;
                buttonCache = this.overflowButton;
                ActionMenuLayoutParams c7Wrapper = ActionMenuView.j();
                c7Wrapper.isOverflowButton = true;
                menuViewRef.addView(buttonCache, c7Wrapper);
            }
        } else {
            overflowAnchor = buttonCache;
            // The button is removed only when menuView is its parent.
            if (overflowAnchor != null && overflowAnchor.getParent() == (ViewGroup) this.menuView) {
                ((ViewGroup) this.menuView).removeView(this.overflowButton);
            }
        }

        ((ActionMenuView) this.menuView).setOverflowReserved(this.overflowReserved);
    }

    @Override
    public final void onCloseMenu(MenuBuilder menuBuilder, boolean z) {
        dismissPopups();
        MenuPopupHelper popupTarget = this.actionSubMenuPopup;
        if (popupTarget != null && popupTarget.isShowing()) {
            popupTarget.popup.dismiss();
        }
        MenuPresenterCallback cb = this.callback;
        if (cb != null) {
            cb.onCloseMenu(menuBuilder, z);
        }
    }

    @Override
    public final boolean flagActionItems() {
        ArrayList activeItems = null;
        int numberOfItems = 0;
        MenuBuilder builder = this.menuBuilder;
        if (builder != null) {
            activeItems = builder.getVisibleItems();
            numberOfItems = activeItems.size();
        }

        int limit = this.maxActionItems;
        int cWidth = this.availableWidth;

        ViewGroup layout = (ViewGroup) this.menuView;
        int tailItems = 0; // Items always shown as actions
        int secondaryCount = 0; // Items shown as actions if room
        boolean notifyOverflow = false; // Some item never shown as action

        int nextWindowCount = 0;
        while (true) {
            if (nextWindowCount >= numberOfItems) break;

            MenuItemImpl iterateItem = (MenuItemImpl) activeItems.get(nextWindowCount);
            int codeState = iterateItem.showAsAction;
            boolean critical = ((codeState & 2) == 2);
            boolean secondary = ((codeState & 1) == 1);

            if (critical) tailItems++;
            else if (secondary) secondaryCount++;
            else notifyOverflow = true;

            // A single expanded action view leaves no slot for if-room items; always items are
            // still taken below.
            if (this.expandedActionViewsExclusive && iterateItem.actionViewExpanded) {
                limit = 0;
            }
            nextWindowCount++;
        }

        if (this.overflowReserved) {
            // E.g. limit 3 with one always and three if-room items: 4 > 3, so limit becomes 2 and
            // dynamicReserved 1.
            if (notifyOverflow || tailItems + secondaryCount > limit) {
                limit--;
            }
        }

        int dynamicReserved = limit - tailItems;

        SparseBooleanArray activeMap = this.actionItemIds;
        activeMap.clear();

        int widthStack = 0; // Width of the first measured action item

        for (int iRenamed = 0; iRenamed < numberOfItems; iRenamed++) {
            MenuItemImpl activation = (MenuItemImpl) activeItems.get(iRenamed);
            int attributes = activation.showAsAction;

            if ((attributes & 2) == 2) {
                // measure(0, 0) passes an UNSPECIFIED spec of size 0, so the width read next is
                // the view's natural width.
                View allocated = getItemView(activation, null, layout);
                allocated.measure(0, 0);

                int renderedGap = allocated.getMeasuredWidth();
                cWidth -= renderedGap;

                // A first item measuring 0 leaves this at 0 for the next measured item to fill.
                widthStack = (widthStack == 0) ? renderedGap : widthStack;
                int matchGroup = activation.groupId;
                // Group 0 is never recorded, so ungrouped items do not affect one another.
                if (matchGroup != 0) {
                    activeMap.put(matchGroup, true);
                }
                activation.setIsActionButton(true);

            } else if ((attributes & 1) == 1) {
                boolean groupTracker = activeMap.get(activation.groupId);
                boolean visiblePass = true;

                // Without a free slot an item is rejected unless its group already has a shown
                // member; once cWidth reaches 0 no further if-room item is measured.
                if (dynamicReserved <= 0 && !groupTracker) {
                    visiblePass = false;
                }
                if (!visiblePass || cWidth <= 0) {
                    visiblePass = false;
                } else {
                    View inflated = getItemView(activation, null, layout);
                    inflated.measure(0, 0);
                    int targetMeasure = inflated.getMeasuredWidth();
                    cWidth -= targetMeasure;
                    if (widthStack == 0) {
                        widthStack = targetMeasure;
                    }

                    // The first measured width acts as slack, so the row may overrun by less than
                    // it. E.g. budget 300 and a first item of 120 leave 180; an if-room item of
                    // 150 leaves 30, and 30 + 120 > 0 keeps it; another of 150 leaves -120, and
                    // -120 + 120 = 0 rejects it.
                    int calcTracking = cWidth + widthStack;
                    visiblePass &= (calcTracking > 0);
                }

                if (visiblePass && activation.groupId != 0) {
                    activeMap.put(activation.groupId, true);
                } else if (groupTracker) {
                    activeMap.put(activation.groupId, false);

                    int pseudoItem = 0; // Reset earlier items of the same group
                    while (pseudoItem < iRenamed) {
                        MenuItemImpl backtrack = (MenuItemImpl) activeItems.get(pseudoItem);
                        if (backtrack.groupId == activation.groupId) {
                            int trackingFlags = backtrack.flags;
                            // Each earlier member with bit 32 in its flags gives its slot back.
                            if ((trackingFlags & 32) == 32) {
                                dynamicReserved++;
                            }
                            backtrack.setIsActionButton(false);
                        }
                        pseudoItem++;
                    }
                }

                if (visiblePass) {
                    dynamicReserved--;
                }
                activation.setIsActionButton(visiblePass);

            } else {
                activation.setIsActionButton(false);
            }
        }
        return true;
    }

    @Override
    public final boolean h(MenuItemImpl menuItemImpl) {
        return false;
    }

    @Override
    public final void initForMenu(Context context, MenuBuilder currentBuilder) {
        int adjustedCount;

        this.context = context;
        LayoutInflater.from(context);
        this.menuBuilder = currentBuilder;

        Resources appResources = context.getResources();
        if (!this.strictWidthLimit) {
            this.overflowReserved = true;
        }

        this.halfScreenWidth = this.context.getResources().getDisplayMetrics().widthPixels / 2;
        Configuration config = this.context.getResources().getConfiguration();
        int widthCheckA = config.screenWidthDp;
        int widthCheckB = config.screenHeightDp;

        // Slot count from dp sizes: 5 when the smallest width or the width is above 600; 4 when
        // the width is at least 500, or above 480 with height above 640; 3 when the width is at
        // least 360; otherwise 2. E.g. 411x731 gives 3, 490x800 gives 4, 800x1280 gives 5.
        adjustedCount = 2;
        if (config.smallestScreenWidthDp > 600 || widthCheckA > 600 || (widthCheckA > 960 && widthCheckB > 720) || (widthCheckA > 720 && widthCheckB > 960)) {
            adjustedCount = 5;
        } else if (widthCheckA >= 500 || (widthCheckA > 640 && widthCheckB > 480) || (widthCheckA > 480 && widthCheckB > 640)) {
            adjustedCount = 4;
        } else if (widthCheckA >= 360) {
            adjustedCount = 3;
        }

        this.maxActionItems = adjustedCount;
        int pwValue = this.halfScreenWidth;
        if (this.overflowReserved) {
            if (this.overflowButton == null) {
                this.overflowButton = new OverflowMenuButton(this, this.appContext);
                // Only a button created here receives the stored icon.
                if (this.reserveOverflowIcon) {
                    this.overflowButton.setImageDrawable(this.overflowIcon);
                    this.overflowIcon = null;
                    this.reserveOverflowIcon = false;
                }
                this.overflowButton.measure(0, 0);
            }
            // E.g. halfScreenWidth 540 and a 144-pixel button leave availableWidth 396.
            pwValue -= this.overflowButton.getMeasuredWidth();
        } else {
            this.overflowButton = null;
        }

        this.availableWidth = pwValue;
        float currentDen = appResources.getDisplayMetrics().density;
    }

    /**
     * A queued open is cancelled first, and then the popup is not touched. Otherwise overflowPopup
     * is dismissed if showing; returns true whenever overflowPopup is set, even if it was not
     * showing.
     */
    public final boolean dismissPopups() {
        OpenOverflowRunnable popupRef = this.postedOpenRunnable;
        if (popupRef != null && this.menuView != null) {
            ((View) this.menuView).removeCallbacks(popupRef);
            this.postedOpenRunnable = null;
            return true;
        }

        MenuPopupHelper overflowDismiss = this.overflowPopup;
        if (overflowDismiss != null) {
            if (overflowDismiss.isShowing()) overflowDismiss.popup.dismiss();
            return true;
        }
        return false;
    }

    public final boolean isOverflowMenuShowing() {
        MenuPopupHelper popupExists;
        MenuPopupHelper activePopup = this.overflowPopup;
        if (activePopup != null && activePopup.isShowing()) {
            popupExists = activePopup;
        } else {
            popupExists = null;
        }
        return popupExists != null;
    }

    /**
     * Returns true once the open is queued on menuView, not once it is shown; nothing is queued
     * unless overflow is reserved, nothing is showing or pending, menu and view are set, and some
     * item is left out of the bar.
     */
    public final boolean showOverflowMenu() {
        if (this.overflowReserved && !isOverflowMenuShowing()) {
            MenuBuilder target = this.menuBuilder;
            if (target != null && this.menuView != null && this.postedOpenRunnable == null) {
                target.flagActionItems();
                if (!target.nonActionItems.isEmpty()) {
                    ActionMenuPopup helpView = new ActionMenuPopup(this, this.context, this.menuBuilder, this.overflowButton);
                    OpenOverflowRunnable pendingRunnable = this.postedOpenRunnable = new OpenOverflowRunnable(this, helpView, false, (byte) 1);
                    ((View) this.menuView).post(pendingRunnable);
                    return true;
                }
            }
        }
        return false;
    }
}
