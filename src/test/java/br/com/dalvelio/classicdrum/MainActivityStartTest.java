/*
 * Launches MainActivity with the package's launch intent, waits for the engine to load its scene,
 * and checks a pad touch and the relaunch after the rotation setting changes. The helpers start,
 * objetos and touch are static so other test classes can reuse them. start stores the lifecycle
 * controller in a static field, so the rotation test's pause and resume act on the activity that
 * the last start() built.
 */
package br.com.dalvelio.classicdrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.concurrent.TimeUnit;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import ralvaria.com.kolbaudiolib.player.OboePlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    /** The launcher's lifecycle, as the last start() left it. */
    public static ActivityController<MainActivity> controller;

    /** Starts the launcher as the host does and runs the engine until the scene is loaded. */
    public static MainActivity start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager's launch intent is used so the activity receives the intent a
        // launcher would send.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        // Polls at most 100 times with 100 ms of main-looper time each, about 10 s in all. If
        // objetos is still null after that, start returns anyway, and the caller's own assertions
        // catch it.
        for (int i = 0; i < 100 && objetos(activity) == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return activity;
    }

    /**
     * Reads MainActivity's private "objetos" field by reflection. It is null until the scene is
     * loaded, which is what start waits on, and renaming the field makes this throw
     * NoSuchFieldException.
     */
    public static Objetos objetos(MainActivity activity) throws Exception {
        Field field = MainActivity.class.getDeclaredField("objetos");
        field.setAccessible(true);
        return (Objetos) field.get(activity);
    }

    public static void touch(MainActivity activity, Sprite sprite) {
        // Aims at the sprite's centre. For example, a sprite at x=100 with width 80 gives x=140.
        float x = sprite.getX() + sprite.getWidth() / 2;
        float y = sprite.getY() + sprite.getHeight() / 2;
        // A down and an up at the same point make a full tap. The 50 ms idle afterwards lets work
        // posted by the touch run before the caller asserts.
        activity.getEngine().touch(MotionEvent.ACTION_DOWN, x, y);
        activity.getEngine().touch(MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    @Test
    public void snarePadPlaysTheSnareSample() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity activity = start();
        assertNotNull(objetos(activity));

        touch(activity, objetos(activity).getSnare());

        // Playbacks are read from the shadow of OboePlayer's SoundPool, keyed by each sample's
        // file path under the cache dir.
        ShadowSoundPool pool = shadowOf(OboePlayer.getSoundPool());
        String snare = new File(activity.getCacheDir(), "kit0/snare.mp3").getPath();
        // Exactly one snare playback and no kick playback shows that the tap reached only the
        // snare.
        assertEquals(1, pool.getPathPlaybacks(snare).size());
        assertFalse(pool.wasPathPlayed(new File(activity.getCacheDir(), "kit0/kick.mp3").getPath()));
    }

    @Test
    public void changedRotationSettingStartsTheDrumScreenAgainBeforeTheProcessEnds() throws Exception {
        MainActivity activity = start();
        Preferences preferences = new Preferences();
        preferences.initPreferences(activity);
        // Flipping the stored value, whatever it is, makes the test independent of the default
        // rotation setting.
        preferences.setDeviceRotate(!preferences.isDeviceRotate());
        controller.pause();
        // The process ends with System.exit; here the exit is refused so that the test goes on.
        SecurityManager host = System.getSecurityManager();
        // Every other permission check passes, so only the exit is refused, with a
        // SecurityException that carries the exit status.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission permission) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        boolean exited = false;
        try {
            controller.resume();
        } catch (RuntimeException e) {
            // Walks the whole cause chain, because the lifecycle controller may wrap the
            // SecurityException in other exceptions.
            for (Throwable t = e; t != null; t = t.getCause()) exited |= t instanceof SecurityException;
        } finally {
            // Puts back the previous security manager even when resume throws, so later tests run
            // as before.
            System.setSecurityManager(host);
        }
        assertTrue(exited);
        // Before trying to exit, the activity must have started MainActivity again.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
