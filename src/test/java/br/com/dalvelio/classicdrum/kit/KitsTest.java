/*
 * Covers the kit jobs reachable from MainActivity against a local KitServer that serves stub kit
 * folders. These are listing and filtering server kits, downloading one after a rewarded ad, and
 * saving, renaming, exporting and deleting a user kit. They also include importing a zip opened
 * with the app and a push message that leads to a download. Static helpers share the host
 * controller: start() builds MainActivity and waits for its scene, next() follows the intent it
 * started while pausing and stopping it, and back() restarts and resumes it. Before each test the
 * DrumsManager singleton and FileProvider's root cache are cleared; after each, the server is
 * stopped and the server URL property reset.
 */
package br.com.dalvelio.classicdrum.kit;

import static br.com.dalvelio.classicdrum.MainActivityStartTest.objetos;
import static br.com.dalvelio.classicdrum.MainActivityStartTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import br.com.dalvelio.classicdrum.MainActivity;
import br.com.dalvelio.classicdrum.OpenKitActivity;
import br.com.dalvelio.classicdrum.R;
import br.com.dalvelio.classicdrum.drum.DrumsManager;
import br.com.dalvelio.classicdrum.pns.ClassicDrumFirebaseMessagingService;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kitserver.KitServer;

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
import org.robolectric.shadows.ShadowToast;

import ralvaria.com.kolbaudiolib.player.OboePlayer;

/** The kit jobs from MainActivity's setup button, a kit file opened with the app and a push message. */
@RunWith(RobolectricTestRunner.class)
public class KitsTest {

    /**
     * Shared by the static helpers, so start() must run before next() or back(); each call to
     * start() replaces it.
     */
    static ActivityController<MainActivity> host;

    /** Starts MainActivity with this intent (the launcher's when null) until its scene is built. */
    static MainActivity start(Intent intent) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(MainActivity.class, intent != null ? intent : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        // objetos may throw while the scene is still being built, which counts as not ready yet.
        await(() -> { try { return objetos(host.get()) != null; } catch (Exception e) { return false; } });
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS); // the splash fades
        return host.get();
    }

    /** Starts the screen MainActivity started, MainActivity going to the background. */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        // A one-slot array lets the lambda store the intent it polls for.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(host.get()).getNextStartedActivity()) != null);
        // An intent without a component is a chooser wrapper; the real target is in its
        // EXTRA_INTENT.
        if (next[0].getComponent() == null) next[0] = next[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // The host is paused and stopped before the next screen is set up, as when a new screen
        // covers it.
        host.pause().stop();
        T screen = Robolectric.buildActivity(type, next[0]).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return screen;
    }

    /** The screen closed: MainActivity comes back. */
    static void back() {
        host.restart().resume();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 200 rounds of 50 ms looper time plus a 20 ms real sleep, so work on
        // background threads such as downloads gets time. On timeout it returns silently and
        // leaves the failure to the next assertion.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Touches the setup button and returns the kit list it opens. */
    static KitsActivity openKits(MainActivity main) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        touch(main, objetos(main).getBotaoSetup());
        return next(KitsActivity.class);
    }

    static String names(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.textName);
            // Rows without a name view, such as the filter row at the top, show as "-", so the
            // joined string also pins the list's shape.
            s.append(name == null ? "-" : name.getText()).append(';');
        }
        return s.toString();
    }

    private KitServer server;

    @Before
    public void freshKitList() throws Exception {
        Field instance = DrumsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // FileProvider keeps the roots of the first test's data folder; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        // Puts the server URL property back to a fixed local address, so a test that set its own
        // does not leak into the next.
        System.setProperty("kitserver.url", "http://127.0.0.1:8080/");
        if (server != null) server.stop();
    }

    private void startServer() throws Exception {
        // Serves the kits under stubs/kitserver/kits, and the app is pointed at whatever address
        // server.url() reports.
        server = new KitServer(new File("stubs/kitserver/kits"), 0).start();
        System.setProperty("kitserver.url", server.url());
    }

    /** Starts the app against the local kit server and clicks the server kit "Rock" in the kit list. */
    private MainActivity clickRock() throws Exception {
        startServer();
        MainActivity main = start(null);
        ListView list = openKits(main).findViewById(R.id.listInternal);
        await(() -> names(list).contains("Rock"));
        assertEquals("-;Classic;Rock;-;", names(list));
        // Row 0 and the last row carry no name, Classic is built in and Rock comes from the
        // server; position 2 picks Rock.
        list.performItemClick(null, 2, 0);
        back();
        return main;
    }

    private static void watchAd(boolean reward) {
        // Without this call, the ad shown next gives no reward.
        if (reward) RewardedAd.grantNextReward();
        // Presses the positive button of the reward offer dialog, which shows the ad.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void downloadsKitAfterReward() throws Exception {
        MainActivity main = clickRock();
        watchAd(true);
        // The downloaded kit lands in a folder named after the server kit id, and its kit.xml is
        // what the test waits for.
        File folder = new File(main.getFilesDir(), "downloadedkit101");
        await(() -> new File(folder, "kit.xml").exists());
        // Lets the new kit load before the snare is touched, whose sound must come from the
        // downloaded folder.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        touch(main, objetos(main).getSnare());
        assertEquals(1, shadowOf(OboePlayer.getSoundPool()).getPathPlaybacks(new File(folder, "snare.mp3").getPath()).size());

        // choosing the built-in kit brings its pads back
        ((ListView) openKits(main).findViewById(R.id.listInternal)).performItemClick(null, 1, 0);
        // Position 1 is the built-in Classic kit; after returning, the snare plays the cached kit0
        // file again.
        back();
        touch(main, objetos(main).getSnare());
        assertEquals(1, shadowOf(OboePlayer.getSoundPool()).getPathPlaybacks(new File(main.getCacheDir(), "kit0/snare.mp3").getPath()).size());
    }

    @Test
    public void filtersKitList() throws Exception {
        startServer();
        ListView list = openKits(start(null)).findViewById(R.id.listInternal);
        await(() -> names(list).contains("Rock"));
        assertEquals("-;Classic;Rock;-;", names(list));
        // Row 0 holds the filter buttons: "new" puts Rock before Classic, "melodics" leaves no kit
        // rows, and "most downloaded" restores the first order.
        click(list, 0, R.id.layoutFilterNew);
        assertEquals("-;Rock;Classic;-;", names(list));
        click(list, 0, R.id.layoutFilterMelodics);
        assertEquals("-;-;", names(list));
        click(list, 0, R.id.layoutFilterMostDowloaded);
        assertEquals("-;Classic;Rock;-;", names(list));
    }

    @Test
    public void noRewardNoDownload() throws Exception {
        MainActivity main = clickRock();
        watchAd(false);
        // A real-time sleep gives any background download time to run before the folder is checked
        // for absence.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(new File(main.getFilesDir(), "downloadedkit101").exists());
    }

    @Test
    public void serverErrorShowsToast() throws Exception {
        MainActivity main = clickRock();
        // The server is stopped after Rock was clicked but before the ad, so the download itself
        // fails and the error toast must show.
        server.stop();
        watchAd(true);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.kits_download_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownStillListsBuiltInKits() throws Exception {
        // Nothing answers on port 1, so the list must still show the built-in Classic kit between
        // the two unnamed rows.
        System.setProperty("kitserver.url", "http://127.0.0.1:1/");
        MainActivity main = start(null);
        KitsActivity kits = openKits(main);
        ListView list = kits.findViewById(R.id.listInternal);
        assertEquals("-;Classic;-;", names(list));
    }

    /** The user tab of the kit list, laid out. */
    static ListView userTab(KitsActivity kits) {
        ((TabLayout) kits.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting tab 1 and idling lays out the user tab, whose list is returned.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return kits.findViewById(R.id.listUser);
    }

    static void click(ListView list, int row, int button) {
        // The adapter builds a fresh row view and only the given button inside it is clicked, not
        // the row itself.
        list.getAdapter().getView(row, null, list).findViewById(button).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Types the text into the open dialog and presses OK. */
    static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With null the dialog's text field is left as it is, which suits confirm-only dialogs
        // such as delete.
        if (text != null) ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    static View find(View v, Class<?> type) {
        // Searches the view tree depth-first and returns the first view of the type, or null if
        // there is none.
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void saveRenameExportDeleteUserKit() throws Exception {
        MainActivity main = start(null);
        KitsActivity kits = openKits(main);
        // Row 0 of the user tab saves the current pads as a new kit under the name typed in the
        // dialog; the kit screen then finishes.
        click(userTab(kits), 0, R.id.layoutButtonSaveActual);
        answer("Bob's");
        assertEquals(main.getString(R.string.kits_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(kits.isFinishing());
        back();

        kits = openKits(main);
        ListView list = userTab(kits);
        assertEquals("-;Bob's;", names(list));
        click(list, 1, R.id.layoutButtonRename);
        answer("Jazz & Bob's");
        assertEquals("-;Jazz & Bob's;", names(list));
        // A name with "&" is stored and shown as typed, and the second rename must also rewrite
        // the name inside kit.xml.
        click(list, 1, R.id.layoutButtonRename);
        answer("Jazz");
        assertEquals("-;Jazz;", names(list));
        File folder = new File(DrumsManager.getInstance(main).getKitsUserImported().get(0).getPath());
        assertTrue(new String(Files.readAllBytes(new File(folder, "kit.xml").toPath())).contains("<name>Jazz</name>"));

        click(list, 1, R.id.layoutButtonExport);
        // Export starts a chooser whose wrapped intent is an ACTION_SEND carrying a content URI,
        // not a file path.
        Intent send = shadowOf(kits).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        click(list, 1, R.id.layoutButtonDelete);
        answer(null);
        // Delete asks for confirmation; after it, the row and the kit folder are gone.
        assertEquals("-;", names(list));
        assertFalse(folder.exists());
    }

    @Test
    public void importsKitFileOpenedWithTheApp() throws Exception {
        File zip = File.createTempFile("rock", ".zip");
        // Builds a flat zip from the files of the stub rock kit, one entry per file name.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File f : new File("stubs/kitserver/kits/rock").listFiles()) {
                out.putNextEntry(new ZipEntry(f.getName()));
                out.write(Files.readAllBytes(f.toPath()));
            }
        }
        assertEquals(1, importAndPlaySnare(zip, "Rock", "snare.mp3"));
    }

    /** Opens the kit file with the app as a file manager would, imports it and touches the snare: its plays from the imported kit's file. */
    private static int importAndPlaySnare(File zip, String kit, String snare) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(zip), "application/zip");
        // The component is the manifest's handler for a zip VIEW intent, so MainActivity gets the
        // intent as a file manager would send it.
        view.setComponent(new ComponentName(context, context.getPackageManager().resolveActivity(view, 0).activityInfo.name));
        MainActivity main = start(view);

        // The imported kit's name is shown before opening, and the open button imports it.
        OpenKitActivity open = next(OpenKitActivity.class);
        assertEquals(kit, ((TextView) open.findViewById(R.id.textName)).getText());
        open.findViewById(R.id.layoutButtonOpen).performClick();
        back();

        // Exactly one importedkit folder must exist, and the snare is played from it.
        File[] imported = main.getFilesDir().listFiles((dir, name) -> name.startsWith("importedkit"));
        assertEquals(1, imported.length);
        touch(main, objetos(main).getSnare());
        return shadowOf(OboePlayer.getSoundPool()).getPathPlaybacks(new File(imported[0], snare).getPath()).size();
    }

    @Test
    public void userKitSavedFromADownloadedKitExportsAndImportsBack() throws Exception {
        MainActivity main = clickRock();
        watchAd(true);
        await(() -> new File(main.getFilesDir(), "downloadedkit101/kit.xml").exists());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The kit saved from the downloaded one becomes row 1 of the user tab, whose export is
        // used next.
        click(userTab(openKits(main)), 0, R.id.layoutButtonSaveActual);
        answer("Mine");
        back();

        KitsActivity kits = openKits(main);
        click(userTab(kits), 1, R.id.layoutButtonExport);
        Intent chooser = shadowOf(kits).getNextStartedActivity();
        // The exported content URI is read through the content resolver into a temp zip, which is
        // then imported like any opened file; in that kit the snare file is snare_snare.mp3.
        Uri exported = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        File zip = File.createTempFile("mine", ".zip");
        try (InputStream in = main.getContentResolver().openInputStream(exported)) {
            Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        assertEquals(1, importAndPlaySnare(zip, "Mine", "snare_snare.mp3"));
    }

    @Test
    public void newKitPushOpensAndDownloadsTheKit() throws Exception {
        Bundle data = new Bundle();
        data.putString("type", "new_kit");
        data.putString("kit_id", "101");
        data.putString("body", "Rock");
        Context context = RuntimeEnvironment.getApplication();
        // Checks that the manifest routes the messaging event to the app's service before the
        // service is called directly.
        assertEquals(ClassicDrumFirebaseMessagingService.class.getName(), context.getPackageManager().resolveService(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0).serviceInfo.name);
        Robolectric.buildService(ClassicDrumFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // The notification with id 1 carries the "body" text, and its content intent targets
        // MainActivity with the kit id extra.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Rock", shadowOf(notification).getContentText());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("kit_id"));

        startServer();
        MainActivity main = start(intent);
        // Starting from the notification's intent opens OpenKitActivity, whose open button leads
        // to the reward offer; the reward then downloads kit 101.
        next(OpenKitActivity.class).findViewById(R.id.layoutButtonOpen).performClick();
        back();
        watchAd(true);
        await(() -> new File(main.getFilesDir(), "downloadedkit101/kit.xml").exists());
        assertTrue(new File(main.getFilesDir(), "downloadedkit101/kit.xml").exists());
    }
}
