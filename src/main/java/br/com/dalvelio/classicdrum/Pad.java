package br.com.dalvelio.classicdrum;

import br.com.dalvelio.classicdrum.audio.SoundId;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A drum pad: a sprite placed by fractions of the shared drum frame (set by Objetos through the
 * statics). A touch down inside the pad's ellipse (round) plays its sound through Base, or in edit
 * mode opens its drum setup. A rim pad (rimshot, over the snare) takes only touches on the outer
 * ring of the ellipse, so a touch in the middle passes on to the pad below. Missed touches pass on.
 */
public class Pad {
	/** Inner radius of a rim pad's ring, as a fraction of the ellipse. */
	private static final float RIM = 0.75f;

	private static Base base;
	private static float frameWidth;
	private static float frameHeight;
	private static float frameY;
	private static float xOffset;
	private static float yOffset;

	private final int id;
	private final boolean round;
	private final boolean rim;
	private final Sprite sprite;
	/** The sprite that shows this pad; a pad drawn by another pad's sprite (bell, rimshot) points at it. */
	private Sprite spriteAnimated;

	public Pad(TextureRegion textureRegion, int id, float x, float y, float width, float height, boolean round, boolean rim) {
		this.id = id;
		this.round = round;
		this.rim = rim;
		sprite = new Sprite(frameWidth * x - xOffset, frameY + frameHeight * y - yOffset, frameWidth * width, frameHeight * height, textureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!pSceneTouchEvent.isActionDown() || !hit(pTouchAreaLocalX / getWidth(), pTouchAreaLocalY / getHeight())) {
					return false;
				}
				touchOk();
				return true;
			}
		};
		spriteAnimated = sprite;
	}

	/** x and y are fractions of the sprite's size. */
	private boolean hit(float x, float y) {
		float dx = (x - 0.5f) * 2, dy = (y - 0.5f) * 2, r2 = dx * dx + dy * dy;
		return (!round || r2 <= 1) && (!rim || r2 >= RIM * RIM);
	}

	/** Plays the pad (or opens its drum setup in edit mode), whatever point was touched. */
	public void touchOk() {
		if (base.isEditing()) {
			base.setupNota(id);
		} else {
			base.playNota(SoundId.fromId(id), false);
			base.addTouch();
		}
	}

	public Sprite getSprite() {
		return sprite;
	}

	public void setSpriteAnimated(Sprite spriteAnimated) {
		this.spriteAnimated = spriteAnimated;
	}

	public static void setBase(Base base) {
		Pad.base = base;
	}

	public static void setFrameWidth(float frameWidth) {
		Pad.frameWidth = frameWidth;
	}

	public static void setFrameHeight(float frameHeight) {
		Pad.frameHeight = frameHeight;
	}

	public static void setFrameY(float frameY) {
		Pad.frameY = frameY;
	}

	public static void setxOffset(float xOffset) {
		Pad.xOffset = xOffset;
	}

	public static void setyOffset(float yOffset) {
		Pad.yOffset = yOffset;
	}
}
