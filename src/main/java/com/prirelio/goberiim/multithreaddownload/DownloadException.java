package com.prirelio.goberiim.multithreaddownload;

/**
 * Why a download failed: the HTTP answer, the connection or the file it was written to.
 */
public class DownloadException extends Exception {

    public DownloadException(String message) {
        super(message);
    }

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
