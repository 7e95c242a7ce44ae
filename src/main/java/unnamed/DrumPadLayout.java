/*
 * Lays out a drum kit on screen and sizes its background. The constructor fits a fixed 2.064516:1
 * drawing area to the usable height and stores the scale and offsets in DrumPad's static fields,
 * so every DrumPad built afterward is placed by them. It then creates twenty pads from fractional
 * rectangles. update() frames the background around the second pad or stretches it over the whole
 * view. containsTouch() hit-tests against a rectangle built from raw screen fractions.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import br.com.dalvelio.classicdrum.MainActivity;

public final class DrumPadLayout {

    public final MainActivity activity;

    public final float width;

    public final float height;

    public final float inset;

    public final BackgroundSprite background;

    public final DrumPad pad1;

    public final DrumPad pad2;

    public final DrumPad pad3;

    public final DrumPad pad4;

    public final DrumPad pad5;

    public final DrumPad pad6;

    public final DrumPad pad7;

    public final DrumPad pad8;

    public final DrumPad pad9;

    public final DrumPad pad10;

    public final DrumPad pad11;

    public final DrumPad pad12;

    public final DrumPad pad13;

    public final DrumPad pad14;

    public final DrumPad pad15;

    public final DrumPad pad16;

    public final DrumPad pad17;

    public final DrumPad pad18;

    public final DrumPad pad19;

    public final DrumPad pad20;

    public DrumPadLayout(final float width, final float height, final float inset,
                         final DrumAssets assets, final MainActivity activity) {
        float widthScale;
        float heightScale;
        float xOffset;
        float yOffset;
        final var widthFactor = 1.1F;
        final var heightFactor = 2.064516F;
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.inset = inset;
        // Example with inset 0 and height 500: usableHeight is 500, so drawW starts at 500 ×
        // 2.064516 ≈ 1032.26.
        final var usableHeight = height - inset;
        var drawW = usableHeight * heightFactor;
        // Fit the kit to the fixed aspect ratio, letting it overflow the screen by at most 10%.
        if (width / usableHeight > heightFactor) {
            // With width 1200 the ratio 2.4 is wider, and the cap 1032.26 × 1.1 ≈ 1135.48 applies.
            // That gives heightScale 550, yOffset 25 and xOffset ≈ -32.26. With width 1100, drawW
            // stays 1032.26, yOffset is 0 and xOffset ≈ -33.87.
            drawW = width > drawW * widthFactor ? drawW * widthFactor : drawW;
            heightScale = drawW / heightFactor;
            yOffset = (heightScale - usableHeight) / 2.0F;
            xOffset = (drawW - width) / 2.0F;
            widthScale = drawW;
        } else if (width / usableHeight < heightFactor) {
            // With width 800 the ratio 1.6 is narrower. drawW is capped to 880, heightScale ≈
            // 426.25, yOffset ≈ -36.88 and xOffset 40.
            drawW = drawW > width * widthFactor ? width * widthFactor : drawW;
            heightScale = drawW / heightFactor;
            yOffset = (heightScale - usableHeight) / 2.0F;
            xOffset = (drawW - width) / 2.0F;
            widthScale = drawW;
        } else {
            heightScale = usableHeight;
            widthScale = width;
            xOffset = 0.0F;
            yOffset = 0.0F;
        }
        // DrumPad adds its yOffset to each pad's top and subtracts yShift, as it subtracts xOffset:
        // the inset moves the kit down and the centring offset moves it up.
        DrumPad.widthScale = widthScale;
        DrumPad.xOffset = xOffset;
        DrumPad.yShift = yOffset;
        DrumPad.heightScale = heightScale;
        DrumPad.yOffset = inset;
        this.background = new BackgroundSprite(this, width, height, assets.background);
        this.background.enabled = true;
        // The numbers are x, y, width and height as fractions of the drawing area, followed by a
        // flag and a rotation in degrees. Negative fractions place a pad partly outside the area.
        // Only pads one to six get a hit effect.
        this.pad1 = new DrumPad(assets.pad1Sprite, assets.pad1AltSprite, assets.hitEffects.create(), 1,
                0.3133F, 0.4422F, 0.3732F, 0.7709F, false, 0);
        this.pad2 = new DrumPad(assets.pad2Sprite, null, assets.hitEffects.create(), 2,
                0.3609F, 0.2131F, 0.2764F, 0.5709F, false, 0);
        this.pad3 = new DrumPad(assets.pad3Sprite, null, assets.hitEffects.create(), 3,
                0.2429F, -0.0377F, 0.2535F, 0.5236F, false, -45);
        this.pad4 = new DrumPad(assets.pad4Sprite, null, assets.hitEffects.create(), 4,
                0.507F, -0.0559F, 0.2605F, 0.5381F, false, 45);
        this.pad5 = new DrumPad(assets.pad5Sprite, null, assets.hitEffects.create(), 5,
                0.0F, 0.5018F, 0.259F, 0.5454F, false, -45);
        // The fourth argument repeats in mirrored pairs (5, 10, 11, 12, 13). The left pad of each
        // pair takes a negative angle and the right pad the matching positive one.
        this.pad6 = new DrumPad(assets.pad6Sprite, null, assets.hitEffects.create(), 5,
                0.7359F, 0.5113F, 0.2605F, 0.5381F, false, 45);
        this.pad7 = new DrumPad(assets.pad7Sprite, assets.pad7AltSprite, null, 10,
                0.0316F, 0.6022F, 0.2042F, 0.4218F, false, -45);
        this.pad8 = new DrumPad(assets.pad8Sprite, assets.pad8AltSprite, null, 10,
                0.7658F, 0.5986F, 0.2077F, 0.429F, false, 45);
        this.pad9 = new DrumPad(assets.pad9Sprite, assets.pad9AltSprite, null, 11,
                0.1197F, 0.4059F, 0.2042F, 0.4218F, false, -45);
        this.pad10 = new DrumPad(assets.pad10Sprite, assets.pad10AltSprite, null, 11,
                0.6707F, 0.4022F, 0.2059F, 0.4254F, false, 45);
        this.pad11 = new DrumPad(assets.pad11Sprite, assets.pad11AltSprite, null, 6,
                0.0123F, -0.0631F, 0.2623F, 0.5418F, false, -30);
        this.pad12 = new DrumPad(assets.pad12Sprite, assets.pad12AltSprite, null, 7,
                0.6813F, -0.234F, 0.2588F, 0.5345F, false, 30);
        this.pad13 = new DrumPad(assets.pad13Sprite, assets.pad13AltSprite, null, 8,
                0.3802F, -0.2486F, 0.2341F, 0.4836F, false, 0);
        this.pad14 = new DrumPad(assets.pad14Sprite, assets.pad14AltSprite, null, 9,
                0.7676F, 0.0677F, 0.2781F, 0.5745F, false, 45);
        this.pad15 = new DrumPad(assets.pad15Sprite, null, null, 14,
                0.8521F, 0.2386F, 0.1091F, 0.2254F, false, 45);
        // Uses the same rectangle as pad2 but is the only pad with the flag set true.
        this.pad16 = new DrumPad(assets.pad16Sprite, null, null, 15,
                0.3609F, 0.2131F, 0.2764F, 0.5709F, true, 0);
        this.pad17 = new DrumPad(assets.pad17Sprite, null, null, 12,
                -0.0332F, 0.3861F, 0.1708F, 0.3528F, false, -45);
        this.pad18 = new DrumPad(assets.pad18Sprite, null, null, 13,
                0.17F, 0.34F, 0.1787F, 0.3689F, false, -45);
        this.pad19 = new DrumPad(assets.pad19Sprite, null, null, 12,
                0.8681F, 0.497F, 0.1708F, 0.3528F, false, 45);
        this.pad20 = new DrumPad(assets.pad20Sprite, null, null, 13,
                0.655F, 0.34F, 0.1806F, 0.3729F, false, 45);
        // Both links must be set after the constructor calls, since each target pad has to exist
        // first.
        this.pad15.linkedPad = this.pad14;
        this.pad16.linkedPad = this.pad2;
    }

    public final void update() {
        float boxX = 0.0f;
        MainActivity mainActivity = this.activity;
        try {
            ServiceFactory serviceFactory = ServiceLocator.instance;
            // forContext is called twice, once here and once for the visibility test below.
            if (serviceFactory.forContext(mainActivity).isEnabled()) {
                // Frame the background around the second pad's sprite.
                ProgressState progressState = this.pad2.mainSprite;
                // Example: a 100×80 sprite at (200, 300) gives a 450×240 box. Its x is 250 − 225 =
                // 25 and its y is 340 − 120 − 10.432 ≈ 209.57.
                float boxWidth = 4.5f * progressState.width;
                float spriteHeight = progressState.height;
                float boxHeight = 3.0f * spriteHeight;
                float halfBoxWidth = boxWidth / 2.0f;
                float centeredX = ((progressState.width / 2.0f) + progressState.x) - halfBoxWidth;
                float centeredY = ((spriteHeight / 2.0f) + progressState.y) - (boxHeight / 2.0f);
                float lift = spriteHeight * 0.1304f;
                boxX = centeredX;
                this.background.x = boxX;
                this.background.y = centeredY - lift;
                this.background.width = boxWidth;
                this.background.height = boxHeight;
                this.background.frame.visible = serviceFactory.forContext(mainActivity).isVisible();
            } else {
                this.background.frame.visible = false;
                // boxX is still 0 on this branch, so the background covers the full view from the
                // origin.
                this.background.x = boxX;
                this.background.y = boxX;
                this.background.width = this.width;
                this.background.height = this.height;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Ignores DrumPad's scale and offsets. The box is always half the view wide, and its height is
     * hFrac of the usable height.
     */
    public final boolean containsTouch(final Point point, final float xFrac, final float yFrac,
                                       final float hFrac) {
        final float padX = xFrac * this.width;
        final float padY = yFrac * (this.height - this.inset);
        // Example: with width 1000, height 600, inset 100 and fractions 0.2, 0.5 and 0.3, the
        // rectangle is (200, 250, 700, 400). Edge values are truncated to int, and contains()
        // includes the left and top edges but excludes the right and bottom ones.
        final var bounds = new Rect((int) padX, (int) padY,
                (int) (padX + this.width * 0.5F), (int) (padY + (this.height - this.inset) * hFrac));
        return bounds.contains(point.x, point.y);
    }
}
