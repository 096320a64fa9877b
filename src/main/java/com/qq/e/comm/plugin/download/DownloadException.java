/*
 * Checked exception carrying a numeric code; VideoDownloadManager uses the HTTP status or its
 * ERROR_IO value.
 */
package com.qq.e.comm.plugin.download;

public class DownloadException extends Exception {
    private final int errorCode;

    public DownloadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
