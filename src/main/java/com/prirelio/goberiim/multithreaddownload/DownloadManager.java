/*
 * Fetches files over HTTP GET on a fixed pool of three threads, shared through one lazily made
 * instance. Each download runs fetch() on a pool thread, which blocks on the connection and the
 * file writes. It posts every callback through a main-looper Handler, so they arrive on the main
 * thread in order: onStarted, onConnecting, onConnected, onProgress as the percentage changes,
 * then onCompleted or onFailed. On failure the partial ".tmp" file is deleted.
 */
package com.prirelio.goberiim.multithreaddownload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HttpURLConnection on a small pool of background threads. The file is
 * written as "name.tmp" in the request's folder and renamed to its name only when complete, so
 * a file under the final name is always a whole one. Callbacks run on the main thread.
 */
public class DownloadManager {
    /**
     * At most three downloads run at once; further ones wait in the executor's queue.
     */
    private static final int THREADS = 3;
    private static final int BUFFER_SIZE = 8 * 1024;
    /**
     * Applied to both the connect and each read, in milliseconds.
     */
    private static final int TIMEOUT = 30 * 1000;

    private static DownloadManager sDownloadManager;

    private final ExecutorService mExecutorService = Executors.newFixedThreadPool(THREADS);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized DownloadManager getInstance() {
        if (sDownloadManager == null) {
            sDownloadManager = new DownloadManager();
        }
        return sDownloadManager;
    }

    private DownloadManager() {
    }

    /**
     * Starts fetching request's URI into request's folder; tag names the download (the callers
     * pass the URL).
     */
    public void download(final DownloadRequest request, final String tag, final CallBack callBack) {
        // Returns at once; the whole transfer and all callbacks happen later.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Pool threads are reused, so each task renames its thread to the download it is
                // running.
                Thread.currentThread().setName("download " + tag);
                fetch(request, callBack);
            }
        });
    }

    private void fetch(DownloadRequest request, final CallBack callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStarted();
            }
        });
        HttpURLConnection connection = null;
        File tmp = null;
        try {
            File folder = request.getFolder();
            // exists() is checked first because mkdirs() also returns false for a folder that is
            // already there.
            if (!folder.exists() && !folder.mkdirs()) {
                throw new DownloadException("Cannot create folder " + folder);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onConnecting();
                }
            });
            connection = (HttpURLConnection) new URL(request.getUri()).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            // Only 200 is accepted; any other code, such as 404, fails the download with that code
            // in the message.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new DownloadException("HTTP " + code + " for " + request.getUri());
            }
            // getContentLength() gives -1 when the length is unknown, and progress then stays at 0
            // percent.
            final long total = connection.getContentLength();
            // Only reported to the callback; no Range header is sent here, so every download
            // starts at byte 0.
            final boolean isRangeSupport = "bytes".equalsIgnoreCase(connection.getHeaderField("Accept-Ranges"));
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onConnected(total, isRangeSupport);
                }
            });

            // Assigned before streaming so the catch below can delete a partly written file.
            tmp = new File(folder, request.getName() + ".tmp");
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                long finished = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    finished += read;
                    // For example, 40960 of 81920 bytes gives 50. Posting only when the percentage
                    // changes caps the posts at about 101 for a known length. An unknown length
                    // posts once, at 0.
                    final int percent = total > 0 ? (int) (finished * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        // Copied into a final local because the posted Runnable runs later, while
                        // finished keeps changing.
                        final long done = finished;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onProgress(done, total, percent);
                            }
                        });
                    }
                }
            } finally {
                // Streams are closed before the rename, also when writing throws, in which case
                // the catch then deletes the temporary file.
                out.close();
                in.close();
            }
            File file = new File(folder, request.getName());
            // A failed rename is thrown like any other error, so the temporary file is removed and
            // onFailed is posted.
            if (!tmp.renameTo(file)) {
                throw new DownloadException("Cannot rename " + tmp + " to " + file);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onCompleted();
                }
            });
        } catch (final Exception e) {
            if (tmp != null) {
                tmp.delete();
            }
            // Other exceptions, such as an IOException, are wrapped with their toString() as the
            // message and kept as the cause.
            final DownloadException error = e instanceof DownloadException
                    ? (DownloadException) e : new DownloadException(e.toString(), e);
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailed(error);
                }
            });
        } finally {
            // Runs on success and failure alike, after the callbacks have been posted.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
