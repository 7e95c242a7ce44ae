/*
 * Builds one drum pad as a PadEntity with child sprites placed in screen space and turns a hit on
 * it into a sound. The static scale and offset fields must be set before any pad is built, and
 * delegate before any hit. triggerSound either opens the drum picker, schedules a hit through
 * LazyHolders, or plays the sample at once and hands a PadTask to the linked pad or to this one;
 * playNote calls it with volume 0.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import br.com.dalvelio.classicdrum.MainActivity;
import br.com.dalvelio.classicdrum.drum.DrumsActivity;

public final class DrumPad {

    public final Handler handler;
    public volatile long lastTriggerTime;
    public boolean playing;

    public PadSprite sprite;

    public final PadEntity mainSprite;

    public PadSprite flashSprite;

    public PlaybackController extraSprite;

    public final PadListener touchListener;

    /**
     * Starts at 127 and is set back to 127 on each immediate hit.
     */
    public volatile int volume;

    /**
     * When set, it receives the PadTask of an immediate hit instead of this pad.
     */
    public DrumPad linkedPad;

    public final byte note;

    public final int soundId;

    public static MainActivity delegate;

    /**
     * Read only in the constructor: a pad built while muted gets no flash or repeat sprite.
     */
    public static boolean muted;

    public static float widthScale;

    public static float heightScale;

    public static float yOffset;

    public static float xOffset;

    public static float yShift;

    public DrumPad(PlayerState playerState, PlayerState extraState, RepeatState repeatState, int nota, float x, float y, float width, float height, boolean hide, int soundId) {
        this.note = (byte) nota;
        this.soundId = soundId;
        this.volume = 127;
        this.handler = new Handler(Looper.getMainLooper());
        this.touchListener = new PadListener(this, (byte) 0);
        // E.g. scale 2, x 10 and xOffset 5 give localX 15; scale 2, y 10, yOffset 3 and yShift 1
        // give top 23 and localY 22.
        float scaleX = widthScale;
        float scaleY = heightScale;
        float top = scaleY * y + yOffset;
        float localHeight = scaleY * height;
        float localX = scaleX * x - xOffset;
        float localY = top - yShift;
        float localWidth = scaleX * width;
        mainSprite = new PadEntity(localWidth, localHeight, this, hide, localX, localY);
        mainSprite.setColor(0f, 0f, 0f, 0f);
        // The pad's depth is its soundId and its children get the negated value, e.g. soundId 3
        // gives 3 and -3.
        float depth = soundId;

        // Any exception while building the children is swallowed, leaving the later sprite fields
        // null; setPitch and setPosition check for that.
        try {
            mainSprite.depth = depth;
            PadSprite filledSprite = new PadSprite(0f, 0f, localWidth, localHeight, playerState);
            float childDepth = filledSprite.depth = -depth;
            mainSprite.attachChild(filledSprite);
            sprite = filledSprite;

            if (extraState != null && !muted) {
                PadSprite flashRef = new PadSprite(0f, 0f, localWidth, localHeight, extraState);
                flashRef.depth = childDepth;
                // The flash overlay starts fully transparent.
                flashRef.setAlpha(0f);
                mainSprite.attachChild(flashRef);
                flashSprite = flashRef;
            }
            if (repeatState != null && !muted) {
                PlaybackController spriteController = new PlaybackController(0f, 0f, localWidth, localHeight, repeatState);
                spriteController.setFrame(0);
                mainSprite.attachChild(spriteController);
                extraSprite = spriteController;
            }
        }
        catch (Exception ignored) {

        }
    }

    /**
     * Despite the name, the value becomes the main child sprite's alpha; nothing happens if that
     * sprite was never built.
     */
    public final void setPitch(float pitch) {
        Sprite sprite = this.sprite;
        if (sprite != null) {
            sprite.setAlpha(pitch);
        }
    }

    /**
     * The repeat sprite is not moved.
     */
    public final void setPosition(float x, float y) {
        Sprite sprite = this.sprite;
        if (sprite != null) {
            sprite.setTransform(1.0F, x, y);
        }

        Sprite flashSprite = this.flashSprite;
        if (flashSprite != null) {
            flashSprite.setTransform(1.0F, x, y);
        }
    }

    /**
     * An unknown note gives NONE, a switch-map result of 1 gives SNARE, 2 gives RIDE, and other
     * results keep the looked-up type; DebugFlags.isScheduled on the type's value picks the
     * scheduled or immediate path.
     */
    public final void playNote() {
        AccessoryType type = AccessoryTypeLookup.fromValue(this.note);
        int noteMapped;
        if (type == null) {
            noteMapped = -1;
        } else {
            noteMapped = DrumPadSwitchMaps.$SwitchMap$unnamed$AccessoryType[type.ordinal()];
        }
        if (noteMapped != -1) {
            if (noteMapped != 1) {
                if (noteMapped == 2) {
                    type = AccessoryType.RIDE;
                }
            } else {
                type = AccessoryType.SNARE;
            }
        } else {
            type = AccessoryType.NONE;
        }
        triggerSound(0.0, DebugFlags.isScheduled(type.value));
    }

    /**
     * In drum-pick mode the pad opens DrumsActivity instead of sounding. A note with no
     * AccessoryType does nothing on either path.
     */
    public final void triggerSound(double volume, boolean flag) {
        MainActivity mainActivity = delegate;

        if (mainActivity.chooseDrumMode) {
            // Open the drum picker for this pad instead of playing it
            byte note = this.note;
            mainActivity.launchingActivity = true;
            // Note 14 is sent as 9 and 15 as 2; other notes pass unchanged.
            if (note == 14) {
                note = 9;
            }
            byte paramNote = note != 15 ? note : 2;
            Intent intent = new Intent(mainActivity.getBaseContext(), DrumsActivity.class);
            intent.putExtra("PARAM_NOTA", (int) paramNote);
            mainActivity.launch(intent, mainActivity.drumsLauncher);
            return;
        }

        long delay = 0L;
        if (flag) {
            // Only a positive volume counts, so a hit from playNote has none.
            boolean hasVelocity = volume > 0.0;
            AccessoryType type = AccessoryTypeLookup.fromValue(this.note);
            if (type != null) {
                AccessoryType mappedType = AccessoryTypeLookup.fromValue(this.note);
                int accessoryValue;
                if (mappedType == null) {
                    accessoryValue = -1;
                } else {
                    accessoryValue = DrumPadSwitchMaps.$SwitchMap$unnamed$AccessoryType[mappedType.ordinal()];
                }
                if (accessoryValue != -1) {
                    if (accessoryValue != 1) {
                        if (accessoryValue == 2) {
                            mappedType = AccessoryType.RIDE;
                        }
                    } else {
                        mappedType = AccessoryType.SNARE;
                    }
                } else {
                    mappedType = AccessoryType.NONE;
                }
                int value = mappedType.value;
                // The callback gets the unmapped type while the scheduled hit carries the mapped
                // value.
                DrumPred callback = new DrumPred(this, type, (byte) 24);
                SchedulerState state = LazyHolders.state;
                // The 20 ms delay applies only when DebugFlags is enabled and accepts the value;
                // lastTriggerTime is the uptime at which the hit is due, e.g. 5000 becomes 5020.
                if (DebugFlags.enabled && DebugFlags.isScheduled(value)) {
                    delay = 20L;
                }

                long result = SystemClock.uptimeMillis() + delay;
                LazyHolders.schedule(delay, new ScheduledHit(hasVelocity, volume, value, callback));
                lastTriggerTime = result;
                return;
            }
        } else {
            AccessoryType type = AccessoryTypeLookup.fromValue(this.note);
            if (type != null) {
                // An immediate hit restores full volume and clears lastTriggerTime before the
                // sample plays.
                this.volume = 127;
                lastTriggerTime = 0L;
                DrumSampler drumSampler = DrumSampler.INSTANCE;
                drumSampler.playSample(type, 1.0);
                DrumPad linked = this.linkedPad;
                DrumPad target = linked != null ? linked : this;
                PadTask task = new PadTask(target, 127, type, (byte) 7);
                SchedulerState state = LazyHolders.state;
                // With DebugFlags disabled the task runs inline on the calling thread; otherwise
                // it is posted to the main handler.
                if (!DebugFlags.enabled) {
                    task.run();
                    return;
                }
                ((Handler) LazyHolders.mainHandler.getValue()).post(task);
                return;
            }
        }
    }
}
