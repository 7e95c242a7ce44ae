/*
 * Runs on behalf of MainActivity once a launched screen returns. The opCode fixed at construction
 * picks one of three result tables, and the stored result's resultCode picks the action within
 * that table. Table 0 does one of four things: it installs a kit chosen by id, imports a kit from
 * a file, unlocks the kit named by the activity's pushKitId, or plays a returned loop. Table 1
 * handles kit reloads, layout restore, the shop and login. Any other opCode applies a drum change.
 * The kit actions share global state through DrumKitManager's loading flag and end by asking the
 * activity to reload the kit.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;

import br.com.dalvelio.classicdrum.MainActivity;

import com.ralvaria.kolb_general.login.LoginActivity;

import java.io.File;
import java.io.FileInputStream;

// Handles an activity result for the main screen; opCode selects which launcher it belongs to.
public final class ActivityResultTask implements Runnable {
    /**
     * 0 and 1 each pick their own result table; every other value falls to the drum-change branch.
     */
    public final byte opCode;
    public final MainActivity activity;
    /**
     * Supplies both the resultCode and the data intent that run reads.
     */
    public final ActivityResult result;

    public ActivityResultTask(MainActivity mainActivity, ActivityResult activityResult, byte by) {
        this.opCode = by;
        this.activity = mainActivity;
        this.result = activityResult;
    }

    @Override
    public final void run() {
        switch (this.opCode) {
            case 0: {
                int[] nArray = MainActivity.ids;
                int resultCode = this.result.resultCode;
                Intent data = this.result.data;
                MainActivity activity = this.activity;
                // For 1000 the loading flag is raised before the kit is installed; the kit is
                // looked up by an int extra that defaults to 0, and reloadKit(false) follows the
                // install.
                if (resultCode == 1000) {
                    DrumKitManager.setLoading(true);
                    KitInstaller.install(DrumKitManager.get(data.getIntExtra("", 0)), activity);
                    activity.reloadKit(false);
                } else {
                    if (resultCode == 1001) {
                        // RESULT_TYPE_EXTRA picks the source, 1 for a file and 0 for a push; a
                        // missing extra reads as 0 and so takes the push path.
                        int type = data.getIntExtra("RESULT_TYPE_EXTRA", 0);
                        if (type == 1) {
                            EventLogger.log(activity, "kit_import_from_file");
                            try {
                                // The kit is unpacked into the classicdrumkit folder, and that
                                // folder is renamed only after extraction; for example, kit id 7
                                // ends up in importedkit7.
                                File file = new File(new FileRef(activity).getDirectory(), "classicdrumkit");
                                int kitId = AppUtilityHolder.instance.from(activity).nextKitId();
                                File file2 = new File(file, "");
                                FileInputStream stream = new FileInputStream(file2);
                                new KitInstaller(stream, file.getPath()).extract(file, kitId);
                                file.renameTo(new File(new FileRef(activity).getDirectory(), "importedkit" + kitId));
                                // The loading flag is cleared before the lookup; a null kit
                                // silently skips both the install and the reload.
                                DrumKitManager.setLoading(false);
                                KitInstaller kit = DrumKitManager.get(kitId);
                                if (kit != null) {
                                    KitInstaller.install(kit, activity);
                                    activity.reloadKit(false);
                                    EventLogger.log(activity, "");
                                }
                            }
                            catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        } else if (type == 0) {
                            EventLogger.log(activity, "kit_import_from_push");
                            // pushKitId must hold a decimal integer, or Integer.parseInt throws
                            // NumberFormatException, which nothing here catches.
                            KitInstaller kit = DrumKitManager.get(Integer.parseInt(activity.pushKitId));
                            KitCallback kitCallback = new KitCallback(activity, kit, (byte)9);
                            ActivityCallback activityCallback = new ActivityCallback(activity, (byte)4);
                            // The unlock runs as a coroutine in the global scope, so it is not
                            // tied to this task; kitCallback (op 9) and activityCallback (op 4) go
                            // to the reward block under the REWARD_ON_UNLOCK_KIT key.
                            CoroutineUtils.launch(CoroutineScopes.global, null, null, new UnlockRewardBlock(activity, "REWARD_ON_UNLOCK_KIT", kitCallback, activityCallback, null), 3);
                        }
                    }
                    // This test sits after the 1001 block rather than in an else, so 1009 is
                    // reached for any code other than 1000; the loop arrives as a Serializable
                    // extra and is cast to LoopItem.
                    if (this.result.resultCode == 1009) {
                        activity.playLoop((LoopItem)data.getSerializableExtra("RESULT_PLAY_LOOP_EXTRA"));
                    }
                }
                return;
            }
            case 1: {
                int[] nArray = MainActivity.ids;
                int resultCode = this.result.resultCode;
                MainActivity activity = this.activity;
                // For 1000 a BackgroundTask is started, built with the activity as both of its
                // arguments.
                if (resultCode == 1000) {
                    new BackgroundTask(activity, activity).execute(new Void[0]);
                } else if (resultCode == 1001) {
                    // Table 1 passes true to reloadKit, where table 0 passes false.
                    activity.reloadKit(true);
                    EventLogger.log(activity, "");
                } else if (resultCode == 1002) {
                    try {
                        DrumKitManager.setLoading(true);
                        Intent data = this.result.data;
                        KitInstaller.install(DrumKitManager.get(data.getIntExtra("", 0)), activity);
                        activity.reloadKit(true);
                        EventLogger.log(activity, "");
                    }
                    catch (Exception exception) {
                        // Failures while loading the kit are ignored.
                    }
                } else {
                    if (resultCode == 1003) {
                        try {
                            // Both flags are set after restoreLayout(true) and before
                            // applyLayout(), so applyLayout runs with layoutRestored true and
                            // layoutEditing false.
                            activity.restoreLayout(true);
                            activity.layoutRestored = true;
                            activity.layoutEditing = false;
                            activity.applyLayout();
                            // The no-argument Handler binds to the calling thread's Looper, so
                            // this branch needs a thread that has one; ActivityRunnable op 5 then
                            // runs 700 ms later.
                            new Handler().postDelayed(new ActivityRunnable(activity, (byte)5), 700L);
                            // All 18 pad roots in the binding are refreshed one by one, in the
                            // order listed.
                            ViewUtils.refresh(activity.binding.pad1.root);
                            ViewUtils.refresh(activity.binding.pad2.root);
                            ViewUtils.refresh(activity.binding.pad3.root);
                            ViewUtils.refresh(activity.binding.pad4.root);
                            ViewUtils.refresh(activity.binding.pad11.root);
                            ViewUtils.refresh(activity.binding.pad14.root);
                            ViewUtils.refresh(activity.binding.pad5.root);
                            ViewUtils.refresh(activity.binding.pad7.root);
                            ViewUtils.refresh(activity.binding.pad6.root);
                            ViewUtils.refresh(activity.binding.pad8.root);
                            ViewUtils.refresh(activity.binding.pad12.root);
                            ViewUtils.refresh(activity.binding.pad9.root);
                            ViewUtils.refresh(activity.binding.pad13.root);
                            ViewUtils.refresh(activity.binding.pad10.root);
                            ViewUtils.refresh(activity.binding.pad15.root);
                            ViewUtils.refresh(activity.binding.pad17.root);
                            ViewUtils.refresh(activity.binding.pad16.root);
                            ViewUtils.refresh(activity.binding.pad18.root);
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    // 1004 and 1005 are tested as separate ifs, but a given code can match only
                    // one of them.
                    if (resultCode == 1004) {
                        activity.openShop();
                    }
                    if (resultCode == 1005) {
                        activity.launchActivity(new Intent(activity, LoginActivity.class));
                    }
                }
                return;
            }
            default: {
                int[] nArray = MainActivity.ids;
                // Only resultCode 1000 with a non-null intent has any effect; other codes and a
                // null intent do nothing.
                if (this.result.resultCode == 1000) {
                    Intent data = this.result.data;
                    if (data != null) {
                        // A missing RESULT_CHANGE_DRUM_EXTRA gives index 0, and a missing changed
                        // flag gives false.
                        int n = data.getIntExtra("RESULT_CHANGE_DRUM_EXTRA", 0);
                        DrumType drumType = AppSettings.drumTypeFor(n);
                        boolean changed = data.getBooleanExtra("RESULT_CHANGE_DRUM_CHANGED_EXTRA", false);
                        // runOnUiThread runs the task at once when already on the UI thread and
                        // posts it otherwise, so the drum update always happens on that thread.
                        this.activity.runOnUiThread(new RunOnUiTask(this.activity, drumType, changed, (byte)0));
                    }
                }
                return;
            }
        }
    }
}
