/*
 * Runs DownloadKitService against a KitServer started before each test over the files in
 * stubs/kitserver/kits, passing its URL through the kitserver.url property. Service callbacks
 * store their result in an AtomicReference, and await polls it while idling the main looper. One
 * test lists the kits and fetches a kit's zip and thumbnail; the other sets a wrong
 * kitserver.token and expects a 401. After each test, both properties are cleared and the server
 * is stopped.
 */
package br.com.dalvelio.classicdrum.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.dalvelio.classicdrum.api.service.DownloadKitService;

import com.ralvaria.kolb_general.api.dto.KitDTO;
import com.ralvaria.kolb_general.api.dto.KitsDTO;
import com.ralvaria.kolb_general.api.dto.SecureURLDTO;
import com.ralvaria.kolb_general.api.util.RequestError;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipInputStream;

import kitserver.KitServer;

import kotlin.Unit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The service talks to the local kit server (stubs/kitserver/kits) named by the kitserver.url property.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadKitServiceTest {

    private KitServer server;

    @Before
    public void startServer() throws Exception {
        server = new KitServer(new File("stubs/kitserver/kits"), 0).start();
        System.setProperty("kitserver.url", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("kitserver.url");
        // The token property is set only by the refusal test, and clearing it keeps the wrong
        // token out of later tests.
        System.clearProperty("kitserver.token");
        server.stop();
    }

    /**
     * Polls at most 200 times, idling the main looper and then sleeping 25 ms each round, roughly
     * 5 s in all. On timeout it returns null, and the caller then fails.
     */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return result.get();
    }

    @Test
    public void listsKitsAndDownloadsOne() throws Exception {
        AtomicReference<KitsDTO> kits = new AtomicReference<>();
        // The error callback ignores its arguments, so a failed request shows up as a null result
        // from await.
        new DownloadKitService().getKits(dto -> { kits.set(dto); return Unit.INSTANCE; }, (error, body) -> Unit.INSTANCE);
        KitDTO kit = await(kits).getKits().get(0);
        assertEquals(101, kit.getId());
        assertEquals("Rock", kit.getName());
        // The kit's date must come through as this exact epoch-millisecond value.
        assertEquals(1704164645000L, kit.getDate().getTime());

        AtomicReference<SecureURLDTO> secure = new AtomicReference<>();
        // The kit's zip URL is exchanged for a secure URL, which is then fetched with a plain
        // OkHttpClient.
        new DownloadKitService().getSecureUrl(kit.getUrlKitZip(), dto -> { secure.set(dto); return Unit.INSTANCE; }, (error, body) -> Unit.INSTANCE);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(await(secure).getUrl()).build()).execute();
             ZipInputStream zip = new ZipInputStream(response.body().byteStream())) {
            boolean kitXml = false;
            // Reads through every entry and passes if any entry is named exactly "kit.xml".
            for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                kitXml |= e.getName().equals("kit.xml");
            }
            assertTrue(kitXml);
        }
        try (Response thumbnail = new OkHttpClient().newCall(new Request.Builder().url(kit.getUrlThumbnail()).build()).execute()) {
            assertEquals(200, thumbnail.code());
        }
    }

    @Test
    public void aWrongTokenIsRefused() throws Exception {
        // With a token the server does not accept, the request ends in the error callback with
        // code 401.
        System.setProperty("kitserver.token", "wrong-token");
        AtomicReference<RequestError> error = new AtomicReference<>();
        new DownloadKitService().getKits(dto -> Unit.INSTANCE, (e, body) -> { error.set(e); return Unit.INSTANCE; });
        assertEquals(401, await(error).getCode());
    }
}
