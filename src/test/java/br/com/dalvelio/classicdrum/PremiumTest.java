/*
 * Reaches premium features through the drum screen's real navigation. setUp launches MainActivity
 * with storage permission granted, every media source 60 s long and a premium price in
 * BillingClient.testPrices, then idles 8 s. openRecords touches play and builds RecordActivity on
 * a chosen tab while pausing and stopping the main screen; back restarts and resumes it.
 * BillingClient.testPrices and testPurchases are static, so tearDown clears both to keep a
 * purchase from reaching the next test. Premium state is read through a Preferences bound to the
 * activity.
 */
package br.com.dalvelio.classicdrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import br.com.dalvelio.classicdrum.audio.LoopManager;
import br.com.dalvelio.classicdrum.record.RecordActivity;
import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Premium from the drum screen: the offer, billing, the banner, interstitials and consent. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    private ActivityController<MainActivity> main;
    private MainActivity activity;
    private Intent launch;
    private final Preferences preferences = new Preferences();

    @Before
    public void setUp() throws Exception {
        // The offer screen shows this price followed by "/" and the month string, as the assertion
        // in buyFromTheMetronome expects.
        BillingClient.testPrices.put("premium", "US$1.99");
        Context context = RuntimeEnvironment.getApplication();
        launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The permission is granted before the activity is built, so it is already held at the
        // activity's first check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = main.get();
        // Idles 8 s of main-looper time so delayed startup work has run before any test begins.
        idle(8000);
        preferences.initPreferences(activity);
    }

    @After
    public void tearDown() {
        BillingClient.testPrices.clear();
        BillingClient.testPurchases.clear();
    }

    @Test
    public void buyWithoutAPurchaseLeavesPremiumOff() throws Exception {
        buyFromTheMetronome();

        // Without an entry in testPurchases, buying finishes the offer screen but leaves premium
        // off and the banner shown.
        assertFalse(preferences.isRkadl());
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void aPurchaseTurnsPremiumOnAndTheBannerGoes() throws Exception {
        assertEquals(View.VISIBLE, banner().getVisibility());
        BillingClient.testPurchases.add("premium");

        buyFromTheMetronome();

        assertTrue(preferences.isRkadl());
        assertEquals(View.INVISIBLE, banner().getVisibility());

        // The next launch, due a rating prompt, neither counts nor asks for premium users.
        SharedPreferences rater = activity.getSharedPreferences(activity.getPackageName() + ".apprater", 0);
        // The first launch, made before premium, was counted once.
        assertEquals(1, rater.getLong("launch_count", 0));
        // Sets two launches and a first-launch time of 1 ms, so the rating prompt would be due.
        // Only premium status can hold it back.
        rater.edit().putLong("launch_count", 2).putLong("date_firstlaunch", 1).commit();
        main.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        idle(8000);
        // The count stays at 2, so the relaunch did not count for a premium user.
        assertEquals(2, rater.getLong("launch_count", 0));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Fails on any shown AlertDialog whose title starts with "Rate".
            assertFalse(dialog instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) dialog).getTitle()).startsWith("Rate"));
        }
    }

    @Test
    public void interstitialShowsOnStopOnlyWhenNotPremium() throws Exception {
        assertTrue(stopShowsInterstitial());

        BillingClient.testPurchases.add("premium");
        buyFromTheMetronome();
        assertFalse(stopShowsInterstitial());
    }

    @Test
    public void consentDialogAsksWhileConsentIsUnknown() {
        // The consent dialog is already showing from setUp, because consent status starts out
        // unknown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.textView)).getText().toString().contains("GDPR"));

        // The negative button chooses non-personalized ads, which ConsentInformation then reports.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());
    }

    /** Metronome tab's start without premium opens the offer; its buy button asks billing. */
    private void buyFromTheMetronome() throws Exception {
        // Tab 4 is the metronome.
        RecordActivity records = openRecords(4);
        records.findViewById(R.id.layoutStart).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PremiumVersionActivity.class.getName(), intent.getComponent().getClassName());
        PremiumVersionActivity premium = Robolectric.buildActivity(PremiumVersionActivity.class, intent).setup().get();
        assertEquals("US$1.99/" + activity.getString(R.string.premium_version_month), ((TextView) premium.findViewById(R.id.textPrice)).getText().toString());

        premium.findViewById(R.id.layoutPremium).performClick();
        // The buy button finishes the offer screen whether or not billing reports a purchase.
        assertTrue(premium.isFinishing());
        back();
    }

    /** Plays the free loop, then touches stop; true when the loaded interstitial was shown. */
    private boolean stopShowsInterstitial() throws Exception {
        RecordActivity records = openRecords(2);
        ListView list = records.findViewById(R.id.listLoops);
        // The row is built directly from the adapter, and its play button starts the first loop.
        list.getAdapter().getView(0, null, list).findViewById(R.id.layoutButtonPlay).performClick();
        back();
        // Idles 4 s so the loop starts and the interstitial can load.
        idle(4000);
        Object interstitials = field(MainActivity.class, "interstitials").get(activity);
        // Reads MainActivity's private "interstitials" and that object's "adMobInterstitial" field
        // by reflection.
        InterstitialAd ad = (InterstitialAd) field(interstitials.getClass(), "adMobInterstitial").get(interstitials);
        assertTrue(ad.isLoaded());
        // Touches 1 px inside the stop sprite's top-left corner.
        float x = MainActivityStartTest.objetos(activity).getBotaoStop().getX() + 1;
        float y = MainActivityStartTest.objetos(activity).getBotaoStop().getY() + 1;
        activity.getEngine().touch(MotionEvent.ACTION_DOWN, x, y);
        assertFalse(LoopManager.INSTANCE.isPlaying());
        // The result relies on a shown ad no longer being loaded, so !isLoaded counts as shown.
        return !ad.isLoaded();
    }

    private RecordActivity openRecords(int tab) throws Exception {
        MainActivityStartTest.touch(activity, MainActivityStartTest.objetos(activity).getBotaoPlay());
        // Pauses and stops the main screen as the covering RecordActivity would; back() undoes
        // this with restart and resume.
        main.pause().stop();
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((TabLayout) records.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        idle(100);
        return records;
    }

    /** The covering screen finished: the drum screen comes back. */
    private void back() {
        main.restart().resume();
        idle(100);
    }

    private AdView banner() {
        // The banner is expected to be the first child of layoutAd; any other view there fails the
        // cast.
        return (AdView) ((LinearLayout) activity.findViewById(R.id.layoutAd)).getChildAt(0);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
