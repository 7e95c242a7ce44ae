/*
 * Three unrelated callbacks share this class, chosen by mode, and each reads the four untyped
 * constructor objects as different types. Mode 0 applies an integer picked for a lesson item in
 * DrumMidiActivity: it shows the value, chooses the value to record, records MIDI stats and
 * refreshes the item adapter. Mode 1 receives achievements from the Play Games client, freezes
 * them, folds per-category progress into one AchievementTotals, and runs an AchievementsCallback
 * through GamesSignInHelper. Other modes finish a kit download, refresh its source and name from
 * the reloaded kit list, and update or remove its row in the download fragment. Each path returns
 * ir4.a, except that an unexpected category ordinal returns null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dalvelio.classicdrum.audio.midi.DrumMidiActivity;
import br.com.dalvelio.classicdrum.kits.KitsActivity;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.internal.games_v2.zzcj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ResultCallback2 implements Action1 {
    public final byte mode;
    /**
     * Mode 0 expects a TextView, LessonItem, DrumMidiActivity and ItemAdapter. Mode 1 expects an
     * Activity, List, String id and zzcj client. Other modes expect a DownloadItem, Context,
     * DownloadFragment and target DownloadItem.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ResultCallback2(Object first, Object second, Object third, Object fourth, byte mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override // unnamed.Action1
    public final Object invoke(Object obj) {
        int index;
        int mode = this.mode;
        ir4 unit = ir4.a;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (mode) {
            case 0:
                int value = ((Integer) obj).intValue();
                ((TextView) first).setText(String.valueOf(value));
                LessonItem lessonItem = (LessonItem) second;
                int mappedValue = lessonItem.getMapping().value;
                DrumMidiActivity drumMidiActivity = (DrumMidiActivity) third;
                // With the checkbox unchecked, a pending selection overrides the item's mapping
                // and is then cleared, so it applies to one change only. With it checked, the
                // mapping is used and the pending selection is kept.
                if (!drumMidiActivity.getOptionCheckBox().isChecked()) {
                    PendingSelection pendingSelection = drumMidiActivity.pendingSelection;
                    if (pendingSelection != null) {
                        mappedValue = pendingSelection.value;
                    }
                    drumMidiActivity.pendingSelection = null;
                }
                MidiStatsRecorder.INSTANCE.record(lessonItem.getId().intValue(), value, mappedValue);
                ((ItemAdapter) fourth).notifyDataSetChanged();
                return unit;
            case 1:
                Activity activity = (Activity) first;
                List list = (List) second;
                String id = (String) third;
                zzcj client = (zzcj) fourth;
                AchievementRules achievementRules = AchievementRules.INSTANCE;
                AchievementBuffer achievementBuffer = ((AnnotatedData) obj).a;
                ArrayList achievements;
                // Each achievement is frozen into a standalone copy so the list stays usable after
                // the buffer is released. The finally block releases the buffer even if iteration
                // throws.
                try {
                    achievements = new ArrayList(CollectionUtils.sizeOrDefault(achievementBuffer, 10));
                    Iterator iterator = achievementBuffer.iterator();
                    while (iterator.hasNext()) {
                        achievements.add((Achievement) ((Achievement) iterator.next()).freeze());
                    }
                } finally {
                    achievementBuffer.release();
                }
                // Holds the running totals. The slot is replaced with the result of
                // AchievementTotals.copy after each category update.
                final AchievementTotals[] achievementTotalsArr = {new AchievementTotals(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, k51.a)};
                Iterator achievementIterator = achievements.iterator();
                while (achievementIterator.hasNext()) {
                    int progress;
                    Achievement achievement = (Achievement) achievementIterator.next();
                    AchievementCategory achievementCategory = (AchievementCategory) AchievementRules.categoriesById.get(achievement.e0());
                    // Achievements with no known category, or in the DAILY_LESSON category, add no
                    // progress.
                    if (achievementCategory != null && achievementCategory != AchievementCategory.DAILY_LESSON) {
                        // In the Play Games API, type 0 is a standard achievement and 1 an
                        // incremental one, and state 0 means unlocked. An unlocked standard
                        // achievement yields its rule level or 0; a locked one yields 0.
                        switch (achievement.getType()) {
                            case 0:
                                if (achievement.getState() == 0) {
                                    Integer level = AchievementRules.levelFor(achievement, achievementCategory);
                                    progress = level != null ? level.intValue() : 0;
                                    break;
                                }
                                progress = 0;
                                break;
                            case 1:
                                Integer incrementalLevel = AchievementRules.levelFor(achievement, achievementCategory);
                                // With no rule level, a locked incremental achievement yields
                                // d1(). An unlocked one yields the larger of r0() and d1().
                                if (incrementalLevel == null) {
                                    if (achievement.getState() != 0) {
                                        progress = achievement.d1();
                                        break;
                                    }
                                    progress = achievement.r0();
                                    int currentSteps = achievement.d1();
                                    if (progress >= currentSteps) {
                                        break;
                                    }
                                    progress = currentSteps;
                                    break;
                                }
                                progress = incrementalLevel.intValue();
                                // An unlocked incremental achievement keeps its full rule level. A
                                // locked one scales the level by d1() over r0(), capping d1() at
                                // r0(). Any non-positive input gives 0.
                                if (achievement.getState() != 0) {
                                    int steps = achievement.d1();
                                    int totalSteps = achievement.r0();
                                    if (steps > 0 && progress > 0 && totalSteps > 0) {
                                        if (steps > totalSteps) {
                                            steps = totalSteps;
                                        }
                                        // Scale the level by the completed share of steps, rounding up
                                        int scaled = (int) ((((((long) steps) * ((long) progress)) + ((long) totalSteps)) - 1) / ((long) totalSteps));
                                        if (scaled <= progress) {
                                            progress = scaled;
                                        }
                                    } else {
                                        progress = 0;
                                    }
                                }
                                break;
                            default:
                                progress = 0;
                                break;
                        }
                        // Progress never lowers a category's stored value, so several achievements
                        // in one category leave the highest value.
                        if (progress > 0) {
                            int current = AchievementRules.currentValue(achievementTotalsArr[0], achievementCategory);
                            if (progress < current) {
                                progress = current;
                            }
                            // The ordinal selects which of the 13 argument positions carries
                            // progress. Each case's final argument has all of the low 14 bits set
                            // except the one bit at that position: 16382 clears bit 0 and 12287
                            // clears bit 12.
                            switch (achievementCategory.ordinal()) {
                                case 0:
                                    achievementTotalsArr[0] = AchievementTotals.copy(achievementTotalsArr[0], progress, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 16382);
                                    break;
                                case 1:
                                    achievementTotalsArr[0] = AchievementTotals.copy(achievementTotalsArr[0], 0, progress, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 16381);
                                    break;
                                case 2:
                                    achievementTotalsArr[0] = AchievementTotals.copy(achievementTotalsArr[0], 0, 0, progress, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 16379);
                                    break;
                                case 3:
                                    achievementTotalsArr[0] = AchievementTotals.copy(achievementTotalsArr[0], 0, 0, 0, progress, 0, 0, 0, 0, 0, 0, 0, 0, 0, 16375);
                                    break;
                                case 4:
                                    achievementTotalsArr[0] = AchievementTotals.copy(achievementTotalsArr[0], 0, 0, 0, 0, progress, 0, 0, 0, 0, 0, 0, 0, 0, 16367);
                                    break;
                                case 5:
                                    achievementTotalsArr[0] = AchievementTotals.copy(achievementTotalsArr[0], 0, 0, 0, 0, 0, progress, 0, 0, 0, 0, 0, 0, 0, 16351);
                                    break;
                                case 6:
                                    achievementTotalsArr[0] = AchievementTotals.copy(achievementTotalsArr[0], 0, 0, 0, 0, 0, 0, progress, 0, 0, 0, 0, 0, 0, 16319);
                                    break;
                                case 7:
                                    achievementTotalsArr[0] = AchievementTotals.copy(achievementTotalsArr[0], 0, 0, 0, 0, 0, 0, 0, progress, 0, 0, 0, 0, 0, 16255);
                                    break;
                                case 8:
                                    achievementTotalsArr[0] = AchievementTotals.copy(achievementTotalsArr[0], 0, 0, 0, 0, 0, 0, 0, 0, progress, 0, 0, 0, 0, 16127);
                                    break;
                                case 9:
                                    achievementTotalsArr[0] = AchievementTotals.copy(achievementTotalsArr[0], 0, 0, 0, 0, 0, 0, 0, 0, 0, progress, 0, 0, 0, 15871);
                                    break;
                                case 10:
                                    achievementTotalsArr[0] = AchievementTotals.copy(achievementTotalsArr[0], 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, progress, 0, 0, 15359);
                                    break;
                                case 11:
                                    achievementTotalsArr[0] = AchievementTotals.copy(achievementTotalsArr[0], 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, progress, 0, 14335);
                                    break;
                                case 12:
                                    achievementTotalsArr[0] = AchievementTotals.copy(achievementTotalsArr[0], 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, progress, 12287);
                                    break;
                                default:
                                    // An ordinal above 12 stops all processing and returns null
                                    // without running the sign-in callback.
                                    Errors.unreachable();
                                    return null;
                            }
                        }
                    }
                }
                SignInSession session = GamesSignInHelper.session;
                // The callback receives the frozen achievement list. The final totals reach e73
                // along with the id.
                GamesSignInHelper.runSignedIn(activity, new AchievementsCallback(activity, id, list, achievements, client, (byte) 0), new e73(id, achievementTotalsArr[0]));
                return unit;
            default:
                int position = 0;
                DownloadItem downloadItem = (DownloadItem) first;
                Context context = (Context) second;
                DownloadFragment downloadFragment = (DownloadFragment) third;
                DownloadItem targetItem = (DownloadItem) fourth;
                // The download is applied, and result 1001 set on a hosting KitsActivity, only
                // when the callback reports true.
                if (((Boolean) obj).booleanValue()) {
                    DownloadItem.applyDownload(downloadItem, context);
                    KitsActivity kitsActivity;
                    FragmentActivity hostActivity = downloadFragment.getActivity();
                    if (hostActivity instanceof KitsActivity) {
                        kitsActivity = (KitsActivity) hostActivity;
                    } else {
                        kitsActivity = null;
                    }
                    if (kitsActivity != null) {
                        kitsActivity.setResult(1001);
                    }
                }
                // Cleared whether or not the download succeeded.
                targetItem.downloading = false;
                KitRepository kitRepository = KitRepository.instance;
                // Kits are reloaded before the search, so loadedKits is read after the reload.
                KitRepository.reloadKits(false);
                Object match = null;
                // Takes the first loaded kit whose id equals the target's.
                for (Object kit : KitRepository.loadedKits) {
                    if (((DownloadItem) kit).id == targetItem.id) {
                        match = kit;
                        break;
                    }
                }
                DownloadItem loadedItem = (DownloadItem) match;
                DownloadSource source;
                // Prefers the reloaded kit's source and falls back to the target's own. The name
                // likewise comes from that source, falling back to the existing name.
                if (loadedItem == null || (source = loadedItem.source) == null) {
                    source = targetItem.source;
                }
                targetItem.source = source;
                String name;
                if (source == null || (name = source.getName()) == null) {
                    name = targetItem.name;
                }
                targetItem.name = name;
                // The list and adapter are touched only while the fragment is added.
                if (downloadFragment.isAdded()) {
                    // A linear scan finds the row position with the target's id; -1 means it is
                    // absent and nothing is updated.
                    Iterator itemIterator = downloadFragment.items.iterator();
                    while (true) {
                        if (!itemIterator.hasNext()) {
                            index = -1;
                            break;
                        }
                        if (((DownloadItem) itemIterator.next()).id == targetItem.id) {
                            index = position;
                            break;
                        }
                        position++;
                    }
                    if (index >= 0) {
                        View rootView = downloadFragment.rootView;
                        if (rootView != null) {
                            View downloadedTab = rootView.findViewWithTag("downloaded");
                            // While the "downloaded" tab is selected the row is removed. Otherwise
                            // the row is only redrawn. With a null adapter only the backing list
                            // changes.
                            if (downloadedTab != null && downloadedTab.isSelected()) {
                                downloadFragment.items.remove(index);
                                RecyclerView.Adapter adapter = downloadFragment.adapter;
                                if (adapter != null) {
                                    adapter.notifyItemRemoved(index);
                                    return unit;
                                }
                                return unit;
                            }
                        }
                        RecyclerView.Adapter adapter2 = downloadFragment.adapter;
                        if (adapter2 != null) {
                            adapter2.notifyItemChanged(index);
                            return unit;
                        }
                        return unit;
                    }
                    return unit;
                }
                return unit;
        }
    }
}
