/*
 * Holds fixed int arrays that are built once in the static initializer, one constant table per
 * named group; the class stores them and computes nothing.
 */
package unnamed;

public abstract class ThemeAttrs {
    /**
     * All 27 fields are final only as references; the int arrays themselves stay writable, so a
     * change made through any field is seen by every reader of it.
     */
    public static final int[] ACTION_BAR_ATTRS;
    public static final int[] ALERT_ATTRS;
    public static final int[] BUTTON_ATTRS;
    public static final int[] CHECK_ATTRS;
    public static final int[] DIVIDER_ATTRS;
    public static final int[] EMPTY_ATTRS;
    public static final int[] EMPTY_ATTRS_ALT;
    public static final int[] GRID_ATTRS;
    public static final int[] IMAGE_ATTRS;
    public static final int[] LAYOUT_ATTRS;
    public static final int[] LIST_ATTRS;
    public static final int[] MENU_ATTRS;
    public static final int[] PANEL_ATTRS;
    public static final int[] POPUP_ATTRS;
    public static final int[] PROGRESS_ATTRS;
    public static final int[] RATING_ATTRS;
    public static final int[] SCROLL_ATTRS;
    public static final int[] SEEKBAR_ATTRS;
    public static final int[] SHAPE_ATTRS;
    public static final int[] SPINNER_ATTRS;
    public static final int[] SWITCH_ATTRS;
    public static final int[] TABLE_ATTRS;
    public static final int[] TEXT_ATTRS;
    public static final int[] TINT_ATTRS;
    public static final int[] TOOLBAR_ATTRS;
    public static final int[] VIEW_ATTRS;
    public static final int[] WINDOW_ATTRS;

    static {
        // Ten of the tables are empty, and each is a separate array object, so identity comparison
        // between any two of them is false.
        EMPTY_ATTRS = new int[]{};
        ACTION_BAR_ATTRS = new int[]{16842931};
        ALERT_ATTRS = new int[]{16843071};
        // Each non-empty array is kept in ascending numeric order; reordering entries changes
        // which index holds which value for any code that reads them by position.
        TINT_ATTRS = new int[]{2130968651, 2130968658, 2130968823, 2130969260, 2130969924, 2130970099};
        EMPTY_ATTRS_ALT = new int[]{};
        BUTTON_ATTRS = new int[]{16843033, 2130969882, 2130970081, 2130970082};
        SWITCH_ATTRS = new int[]{16843074, 2130970069, 2130970070, 2130970071};
        TOOLBAR_ATTRS = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        PANEL_ATTRS = new int[]{};
        CHECK_ATTRS = new int[]{};
        DIVIDER_ATTRS = new int[]{2130968623};
        SEEKBAR_ATTRS = new int[]{16843016, 2130968767, 2130968768, 2130968769};
        RATING_ATTRS = new int[]{16843015, 2130968732, 2130968743, 2130968744};
        SPINNER_ATTRS = new int[]{};
        TEXT_ATTRS = new int[]{16843436, 16843437};
        WINDOW_ATTRS = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        MENU_ATTRS = new int[]{};
        POPUP_ATTRS = new int[]{};
        PROGRESS_ATTRS = new int[]{16843126, 16843465, 2130969719};
        IMAGE_ATTRS = new int[]{2130969721, 2130969728};
        // 16843126 appears both here and in PROGRESS_ATTRS, but the two arrays are independent, so
        // editing one leaves the other unchanged.
        SCROLL_ATTRS = new int[]{16842930, 16843126, 16843131, 16843362, 2130969754};
        TABLE_ATTRS = new int[]{};
        GRID_ATTRS = new int[]{};
        LIST_ATTRS = new int[]{};
        VIEW_ATTRS = new int[]{16842752, 16842970, 2130969723, 2130969726, 2130970049};
        LAYOUT_ATTRS = new int[]{16842964, 2130968660, 2130968661};
        // 16842960 is shared with WINDOW_ATTRS in the same way, as separate copies.
        SHAPE_ATTRS = new int[]{16842960, 16842994, 16842995};
    }
}
