package br.com.dalvelio.classicdrum.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.dalvelio.classicdrum.api.service.DownloadKitService;

import com.ralvaria.kolb_general.api.dto.KitsDTO;
import com.ralvaria.kolb_general.api.dto.SecureURLDTO;
import com.ralvaria.security.TokenHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The service talks to a local server named by the kitserver.url property.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadKitServiceTest {

    private HttpServer server;
    private final AtomicReference<String> token = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/production", exchange -> {
            token.set(exchange.getRequestHeaders().getFirst("Authorization"));
            String query = exchange.getRequestURI().getQuery();
            String json = exchange.getRequestURI().getPath().equals("/production/secure")
                    ? "{\"url\":\"http://cdn/kit.zip?" + query + "\"}"
                    : "{\"status\":\"ok\",\"kits\":[{\"id\":7,\"name\":\"Rock\",\"url_thumbnail\":\"http://t/7.png\",\"url_kit_zip\":\"kit7.zip\",\"count_click\":3,\"date\":\"2024-01-02T03:04:05Z\"}]}";
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("kitserver.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        System.clearProperty("kitserver.url");
        server.stop(0);
    }

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return result.get();
    }

    @Test
    public void listsKitsAndAsksForTheSecureUrl() throws Exception {
        AtomicReference<KitsDTO> kits = new AtomicReference<>();
        new DownloadKitService().getKits(dto -> { kits.set(dto); return Unit.INSTANCE; }, (error, body) -> Unit.INSTANCE);
        assertNotNull(await(kits));
        assertEquals(7, kits.get().getKits().get(0).getId());
        assertEquals("kit7.zip", kits.get().getKits().get(0).getUrlKitZip());
        assertEquals(3, kits.get().getKits().get(0).getCountClick());
        assertEquals(1704164645000L, kits.get().getKits().get(0).getDate().getTime());
        assertEquals(TokenHandler.getServerToken(), token.get());

        AtomicReference<SecureURLDTO> secure = new AtomicReference<>();
        new DownloadKitService().getSecureUrl("kit7.zip", dto -> { secure.set(dto); return Unit.INSTANCE; }, (error, body) -> Unit.INSTANCE);
        assertEquals("http://cdn/kit.zip?url_kit_zip=kit7.zip&cdn=true", await(secure).getUrl());
    }
}
