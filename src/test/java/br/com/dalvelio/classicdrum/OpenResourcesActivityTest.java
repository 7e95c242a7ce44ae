/*
 * Opens OboePlayer-free OpenResourcesActivity screens from intents whose "type" extra picks what
 * is offered: 1 for a song, 0 for a kit, 4 for a lesson. Each test checks the title and button
 * label shown, clicks the button, and reads the "open" code or other extras from the result
 * intent. Files written under the app's files dir give the screen a song thumbnail or a saved kit
 * to find.
 */
package br.com.dalvelio.classicdrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.KitInfo;

@RunWith(RobolectricTestRunner.class)
public class OpenResourcesActivityTest {
    /**
     * Robolectric's application; its files dir is where the screen looks for thumbnails and saved
     * kits.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private OpenResourcesActivity open(Intent intent) {
        return Robolectric.buildActivity(OpenResourcesActivity.class, intent).setup().get();
    }

    private String text(Activity activity, int id) {
        // The view with the given id must be a TextView; otherwise the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensTheSongFileItIsGiven() throws Exception {
        File thumbnail = new File(app.getFilesDir(), "song.png");
        try (FileOutputStream out = new FileOutputStream(thumbnail)) {
            // Writes a real 8x8 PNG so the screen can decode it. The later check that the
            // ImageView got a drawable depends on this.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        OpenResourcesActivity screen = open(new Intent(app, OpenResourcesActivity.class)
                .putExtra("type", 1).putExtra("name", "My Song").putExtra("thumbnail", thumbnail.getPath()));

        assertEquals("My Song", text(screen, R.id.tvFragmentOpenTitle));
        assertEquals("Open song", text(screen, R.id.tvFragmentOpenResource));
        assertNotNull(((ImageView) screen.findViewById(R.id.ivFragmentOpenThumbnail)).getDrawable());

        screen.findViewById(R.id.btFragmentOpenResource).performClick();
        // The button both finishes the screen and sets RESULT_OK with the result intent.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The default of 0 is not used by the song case, so a missing "open" extra fails the
        // assertion instead of passing.
        assertEquals(1, result.getIntExtra("open", 0));
        assertEquals(thumbnail.getPath(), result.getStringExtra("thumbnail"));
    }

    @Test
    public void aSavedKitOpensAndANewOneDownloads() throws Exception {
        // A "downloadedkit" directory named with the kit id and holding kit.xml marks kit 7 as
        // saved. Kit 8 has no such directory, so its screen offers Download.
        File saved = new File(app.getFilesDir(), "downloadedkit7");
        saved.mkdirs();
        new File(saved, "kit.xml").createNewFile();

        OpenResourcesActivity mine = open(new Intent(app, OpenResourcesActivity.class).putExtra("type", 0).putExtra("kit", new KitInfo(7, "Jazz", null)));
        assertEquals("Jazz", text(mine, R.id.tvFragmentOpenTitle));
        assertEquals("Open", text(mine, R.id.tvFragmentOpenResource));
        mine.findViewById(R.id.btFragmentOpenResource).performClick();
        // A saved kit returns open code 2, while an unsaved one returns 3 below.
        assertEquals(2, shadowOf(mine).getResultIntent().getIntExtra("open", 0));

        OpenResourcesActivity other = open(new Intent(app, OpenResourcesActivity.class).putExtra("type", 0).putExtra("kit", new KitInfo(8, "Rock", null)));
        assertEquals("Download", text(other, R.id.tvFragmentOpenResource));
        other.findViewById(R.id.btFragmentOpenResource).performClick();
        assertEquals(3, shadowOf(other).getResultIntent().getIntExtra("open", 0));
    }

    @Test
    public void aLockedLessonOpensAfterARewardAndStaysUnlocked() {
        // "1" + "8888" + lesson id 3 (examples/Rock 01;3;...).
        OpenResourcesActivity screen = open(new Intent(app, OpenResourcesActivity.class).putExtra("type", 4).putExtra("kit_id", 188883));
        assertEquals("Lesson: Rock 01", text(screen, R.id.tvFragmentOpenTitle));
        assertEquals("DOWNLOAD", text(screen, R.id.tvFragmentOpenResource));

        // Sets up the next rewarded ad to grant its reward, so the click below unlocks the lesson.
        RewardedAd.grantNextReward();
        screen.findViewById(R.id.btFragmentOpenResource).performClick();
        // Idles so the reward callback posted to the main looper runs before the result is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Rock 01", shadowOf(screen).getResultIntent().getStringExtra("lesson"));

        // A new screen for the same lesson id shows "Open again", so the unlock outlives the first
        // screen.
        OpenResourcesActivity again = open(new Intent(app, OpenResourcesActivity.class).putExtra("type", 4).putExtra("kit_id", 188883));
        assertEquals("Open again", text(again, R.id.tvFragmentOpenResource));
    }
}
