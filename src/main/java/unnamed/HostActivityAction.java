/*
 * Runs one of three follow-up steps on a host activity, chosen by mode. Each step does nothing
 * once the activity is finishing or destroyed, and each returns ir4.a. Mode 0 handles the launch
 * intent and, on API 33+, requests notification permission. Mode 1 pauses the lesson, reattaches
 * the scene to the engine, ends the session, fades the banner, and launches a MainActivityTask
 * once. Other modes only handle the launch intent.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public final class HostActivityAction implements Action0 {
    public final byte mode;
    public final MainActivityBase host;

    public HostActivityAction(MainActivityBase mainActivityBase, byte mode) {
        this.mode = mode;
        this.host = mainActivityBase;
    }

    @Override // unnamed.Action0
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                MainActivityBase activity = this.host;
                // The guard keeps UI and permission work off an activity that can no longer show
                // it.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    int companionState = MainActivityBase.companionState;
                    activity.handleLaunchIntent();
                    if (Build.VERSION.SDK_INT >= 33) {
                        activity.requestNotificationPermission();
                    }
                }
                return ir4.a;
            }
            case 1: {
                MainActivityBase activity = this.host;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.onLessonPause();
                    activity.addRecordingListener(false);
                    GameEngine engine = activity.getEngine();
                    GameScene scene = activity.getScene();
                    // The engine gets the scene before attach runs, so attach sees the scene
                    // already assigned.
                    engine.scene = scene;
                    scene.attach(scene);
                    activity.onSessionEnd();
                    Animation loadAnimation = AnimationUtils.loadAnimation(activity, 2130771982);
                    // The animation lasts 1000 ms and starts after a 3000 ms delay.
                    // BannerFadeListener receives the activity so it can react when the fade ends.
                    loadAnimation.setDuration(1000);
                    loadAnimation.setStartOffset(3000);
                    loadAnimation.setAnimationListener(new BannerFadeListener(activity));
                    View view = activity.bannerContainer;
                    // With no banner container, the fade is built but never started.
                    if (view != null) {
                        view.startAnimation(loadAnimation);
                    }
                    // sceneReady is set before the launch, so the task starts at most once for
                    // each activity instance, however often this mode runs.
                    if (!activity.sceneReady) {
                        activity.sceneReady = true;
                        CoroutineLauncher.launch(LifecycleScopes.of(activity), null, null, new MainActivityTask(activity, null, (byte) 1), 3);
                    }
                }
                return ir4.a;
            }
            default: {
                MainActivityBase activity = this.host;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    int companionState = MainActivityBase.companionState;
                    activity.handleLaunchIntent();
                }
                return ir4.a;
            }
        }
    }
}
