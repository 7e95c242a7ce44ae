/*
 * Outcome of an upload: each constructor sets exactly one of error and response and leaves the
 * other null.
 */
package unnamed;

import com.google.uploader.client.TransferException;

public final class UploadResult {
    public final TransferException error;
    public final UploadResponse response;

    public UploadResult(TransferException error) {
        this.error = error;
        this.response = null;
    }

    public UploadResult(UploadResponse response) {
        this.error = null;
        this.response = response;
    }
}
