/*
 * Wraps HttpURLConnection for three jobs: form-encoded posts that report through Callback, GETs
 * that return the body as a string, and downloads streamed to a file with DownloadListener
 * progress. Every request goes through open, which sets the connect and read timeouts. readBody or
 * download then checks for status 200 and disconnects in a finally block. Downloads land in a
 * ".part" sibling first and replace the target only after the whole stream has been written.
 */
package net;

import common.Md5Hasher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The program's HTTP helper: form posts with a result callback, plain fetches, and file downloads
 * with progress.
 */
public final class Downloader {
    /**
     * Milliseconds, applied by open to both connecting and reading, so a stalled server fails a
     * call after 15 seconds without data.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Result of a post: code 1 with the response body on success, 0 with the error text otherwise.
     */
    public interface Callback {
        void onResult(int code, String body);
    }

    /**
     * A script function handed to the download calls.
     */
    public interface Bridge {
    }

    public interface DownloadListener {
        void onMessage(String message);

        void onFile(File file);

        void onProgress(int bytes, int total);
    }

    private Downloader() {
    }

    /**
     * Posts the params form-encoded to url; with async the request runs on a new thread, else on
     * the caller's.
     */
    public static void requestPost(final String url, final HashMap<String, String> params, final Callback callback, boolean async) {
        // Built as one task so the same body runs either inline or on a new thread; with async the
        // callback is called on that new thread, not on the caller's.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                int code;
                String body;
                try {
                    StringBuilder form = new StringBuilder();
                    // Pairs are joined with '&' and both sides are URL-encoded, so params {a:"x
                    // y", b:"1"} give "a=x+y&b=1" or "b=1&a=x+y", in the HashMap's iteration
                    // order; a null value becomes the text "null" through String.valueOf.
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                    }
                    HttpURLConnection conn = open(url);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                    out.close();
                    body = readBody(conn);
                    // Reached only when readBody saw status 200 and read the whole body; any other
                    // status throws there and lands in the catch with code 0.
                    code = 1;
                } catch (Exception ex) {
                    code = 0;
                    // String.valueOf keeps the body non-null even for exceptions without a
                    // message, which then report the text "null".
                    body = String.valueOf(ex.getMessage());
                }
                if (callback != null) {
                    callback.onResult(code, body);
                }
            }
        };
        if (async) {
            new Thread(task).start();
        } else {
            task.run();
        }
    }

    /**
     * Gets url; the result's toString is the response body.
     */
    public static Object fetch(String url) throws IOException {
        return readBody(open(url));
    }

    public static void download(File target, String url) throws IOException {
        download(url, target, null);
    }

    public static void download(String url, File target, DownloadListener listener) throws IOException {
        HttpURLConnection conn = open(url);
        try {
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " " + url);
            }
            // Is -1 when the server sends no length, and onProgress then passes that -1 as total.
            int total = conn.getContentLength();
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Writing to a separate ".part" file keeps an unfinished transfer from overwriting an
            // existing target.
            File part = new File(target.getPath() + ".part");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                int done = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    if (listener != null) {
                        listener.onProgress(done, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // File.renameTo can fail on some platforms when the destination exists, so the old
            // target is deleted first; a false return from the rename becomes an IOException.
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            if (listener != null) {
                listener.onFile(target);
            }
        } catch (IOException ex) {
            // The listener hears the message of any IOException, including the non-200 one thrown
            // above, before it is rethrown to the caller.
            if (listener != null) {
                listener.onMessage(ex.getMessage());
            }
            throw ex;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * The cache file name for the file at url.
     */
    public static String toFileName(String url) {
        // The same URL always yields the same name, so it can serve as a stable cache key.
        return Md5Hasher.md5(url.getBytes(StandardCharsets.UTF_8));
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static String readBody(HttpURLConnection conn) throws IOException {
        try {
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            // The loop stops on -1 at end of stream; the bytes are decoded as UTF-8 only once all
            // have arrived, so multi-byte characters split across chunks stay intact.
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
            in.close();
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }
}
