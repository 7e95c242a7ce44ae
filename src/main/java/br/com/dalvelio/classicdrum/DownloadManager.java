/*
 * Runs one kit download at a time, mostly through callbacks. The click is counted without waiting,
 * the secure URL request then starts an OkHttp call, and the body is streamed to a fixed file
 * while progress is posted to the main thread. Every outcome goes through done, which runs on the
 * main thread and checks the shared cancelled flag, so a cancel after the file has finished still
 * stops the result from reaching the base.
 */
package br.com.dalvelio.classicdrum;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.dalvelio.classicdrum.api.service.DownloadKitService;

import com.ralvaria.kolb_general.DirectorySD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a server kit: counts the click, asks the server for the zip's secure URL, writes the
 * zip to downloadtemppath with the progress shown in the base's dialog, then hands the base the
 * kit id and the zip stream (downloadDone). A failure gives downloadDone(-1, null); a cancelled
 * download gives nothing.
 */
public class DownloadManager {

    private final Context context;
    private final Base base;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until the secure URL arrives; a cancel before then only sets the flag, which the
     * URL callback checks.
     */
    private Call call;
    private boolean cancelled;

    public DownloadManager(Context context, Base base) {
        this.context = context;
        this.base = base;
    }

    public void downloadKit(Kit kit) {
        cancelled = false;
        // The name is fixed, so each download overwrites the previous zip.
        File zipFile = new File(new DirectorySD(context).getInternalDirectory(), "downloadtemppath");
        // The dialog's cancel action deletes the partial zip.
        base.startZipDownloadProgressDialog(kit.getName(), this, () -> zipFile.delete());

        DownloadKitService service = new DownloadKitService();
        // The click count's success and error results are both ignored.
        service.countClick(kit.getId(), body -> Unit.INSTANCE, (error, body) -> Unit.INSTANCE);
        service.getSecureUrl(kit.getUrlZip(), secureURL -> {
            if (!cancelled) {
                call = new OkHttpClient().newCall(new Request.Builder().url(secureURL.getUrl()).build());
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        done(-1, null);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                            // contentLength is -1 when the server sends no length; progress is
                            // then skipped but the file is still written.
                            long total = response.body().contentLength();
                            long read = 0;
                            byte[] buffer = new byte[8192];
                            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(zipFile)) {
                                for (int n; (n = in.read(buffer)) != -1; ) {
                                    out.write(buffer, 0, n);
                                    read += n;
                                    if (total > 0) {
                                        // The product is computed in long, so large files do not
                                        // overflow: 4096 of 8192 bytes gives 50.
                                        int progress = (int) (read * 100 / total);
                                        // onResponse runs on an OkHttp thread, so the dialog is
                                        // updated through the main handler.
                                        mainHandler.post(() -> base.updateProgressDialog(progress));
                                    }
                                }
                            }
                            done(kit.getId(), zipFile);
                        } catch (Exception e) {
                            done(-1, null);
                        } finally {
                            response.close();
                        }
                    }
                });
            }
            return Unit.INSTANCE;
        }, (error, body) -> {
            done(-1, null);
            return Unit.INSTANCE;
        });
    }

    /**
     * Stops a running download; the base gets no downloadDone for it.
     */
    public void cancelTask() {
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * The cancelled check runs on the main thread when the posted task executes, not when done is
     * called.
     */
    private void done(int id, File zipFile) {
        mainHandler.post(() -> {
            if (cancelled) {
                return;
            }
            base.dismissProgressDialog();
            try {
                // The stream is handed to the base open.
                base.downloadDone(id, zipFile != null ? new FileInputStream(zipFile) : null);
            } catch (IOException e) {
                // Opening the stream fails if the zip is gone, which is reported like any other
                // failure.
                base.downloadDone(-1, null);
            }
        });
    }
}
