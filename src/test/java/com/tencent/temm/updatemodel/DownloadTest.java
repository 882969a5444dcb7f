/*
 * Tests the resumable downloader against a loopback HTTP server that answers every request with
 * 206 and the body from the requested offset. The server records each Range header and can be set
 * to cut its next closed-range reply at half the body, so the first download fails with half the
 * file saved. A recorder listener collects the distinct statuses and releases a latch on COMPLETED
 * or FAILED; the test polls the download database until the saved length is stored, then downloads
 * again and checks the resumed range, the statuses, the file's bytes and that an MD5 mismatch
 * deletes the file. UpdateTest reuses the server and the md5 helper.
 */
package com.tencent.temm.updatemodel;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.tencent.tmf.downloader.impl.db.TMFDownloadDBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.download.DownloadTask;
import download.client.DownloadClient;
import download.core.DownloadService;
import listener.DownloadListener;
import model.DownloadStatus;

/** The resumable downloader against a loopback server that serves byte ranges. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /** A loopback server serving body; with cut set, the next ranged GET stops after 'half' bytes. */
    static class RangeServer {
        final HttpServer server;
        /**
         * Synchronized because handlers run on the server's threads while the test reads the list.
         */
        final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
        /**
         * One-shot flag: compareAndSet in the handler clears it, so only one reply is cut.
         */
        final AtomicBoolean cut = new AtomicBoolean();
        /**
         * Not final so UpdateTest can replace the body between downloads; the handler reads
         * this.body on every request.
         */
        byte[] body;

        RangeServer(final byte[] body) throws IOException {
            this.body = body;
            // Port 0 lets the system pick a free port, which url reads back.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ex -> {
                String range = ex.getRequestHeaders().getFirst("Range");
                ranges.add(range);
                // The start offset is read between the 6 characters of the bytes= prefix and the
                // dash; for bytes=150000-300000 it is 150000.
                int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                // Only a closed range bytes=N-M is cut, so an open-ended request passes even while
                // cut is set.
                boolean cutNow = range.matches("bytes=\\d+-\\d+") && cut.compareAndSet(true, false);
                // Content-Range always claims the rest of the body up to its last byte, even when
                // the reply will be cut.
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (this.body.length - 1) + "/" + this.body.length);
                // A length of 0 makes HttpServer use chunked encoding, so the cut reply can end
                // early without contradicting a declared length.
                ex.sendResponseHeaders(206, cutNow ? 0 : this.body.length - from);
                OutputStream out = ex.getResponseBody();
                try {
                    // A cut reply sends bytes up to half the body: from 0 with 300000 bytes that
                    // is 150000.
                    out.write(this.body, from, cutNow ? this.body.length / 2 - from : this.body.length - from);
                    out.flush();
                } catch (IOException ignored) {
                    // the probe hangs up without reading
                }
                if (cutNow) {
                    // Throwing instead of closing the exchange leaves the chunked reply without
                    // its last chunk, so the client sees a broken connection after the half body.
                    throw new IOException("cut"); // the connection drops before the last chunk
                }
                ex.close();
            });
            server.start();
        }

        String url(String name) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
        }
    }

    /** Records the statuses a download's listeners see, each change once. */
    static class Recorder implements DownloadListener {
        final List<DownloadStatus> seen = Collections.synchronizedList(new ArrayList<DownloadStatus>());
        final CountDownLatch done = new CountDownLatch(1);
        File file;

        @Override
        public void onUpdate(DownloadTask task) {
            // Only changes are recorded, so repeated progress updates with the same status give
            // one entry.
            if (seen.isEmpty() || seen.get(seen.size() - 1) != task.status) {
                seen.add(task.status);
            }
            // Only a final status releases the latch and records the file, which the tests use to
            // check the bytes or the deletion.
            if (task.status == DownloadStatus.COMPLETED || task.status == DownloadStatus.FAILED) {
                file = task.file;
                done.countDown();
            }
        }
    }

    static Recorder download(String url, String md5) throws InterruptedException {
        Recorder recorder = new Recorder();
        DownloadClient.Request request = DownloadService.getInstance().newRequest(url);
        request.listener = recorder;
        request.md5 = md5;
        request.start();
        // Fails the test if no final status arrives within 60 seconds instead of hanging.
        assertTrue(recorder.done.await(60, TimeUnit.SECONDS));
        return recorder;
    }

    static String md5(byte[] data) throws Exception {
        // Signum 1 keeps the digest positive and %032x pads leading zeros, giving the 32-digit
        // lowercase hex form the request's md5 is compared with.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    RangeServer server;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication();
        byte[] body = new byte[300000];
        // A fixed seed gives the same 300000 bytes on every run.
        new Random(7).nextBytes(body);
        server = new RangeServer(body);
    }

    @After
    public void tearDown() {
        server.server.stop(0);
    }

    @Test
    public void resumesAfterCutAndChecksMd5() throws Exception {
        String url = server.url("ioa.apk");
        server.cut.set(true);
        Recorder first = download(url, md5(server.body));
        assertEquals(DownloadStatus.FAILED, first.seen.get(first.seen.size() - 1));
        TMFDownloadDBHelper db = TMFDownloadDBHelper.get();
        long saved = 0;
        // The saved length is written asynchronously after the failure; this polls for at most 600
        // times 50 ms, 30 s, until the database has half the body and a file for the URL.
        for (int i = 0; i < 600 && (saved < server.body.length / 2 || db.getDownloadFile(url) == null); i++) {
            Thread.sleep(50);
            saved = db.getDownloadedFileLength(url, 0);
        }
        assertEquals(server.body.length / 2, saved);

        Recorder second = download(url, md5(server.body));
        // The second request resumes at the saved 150000 bytes; the asserted header ends at the
        // body length.
        assertEquals("bytes=" + saved + "-" + server.body.length, server.ranges.get(server.ranges.size() - 1));
        assertEquals(List.of(DownloadStatus.QUEUED, DownloadStatus.PREPARE, DownloadStatus.DOWNLOADING,
                DownloadStatus.COMPLETED), second.seen);
        assertArrayEquals(server.body, Files.readAllBytes(second.file.toPath()));

        // A distinct URL has no saved part and a wrong MD5, so the full download ends FAILED and
        // its file is deleted.
        Recorder wrong = download(server.url("other.apk"), "00000000000000000000000000000000");
        assertEquals(DownloadStatus.FAILED, wrong.seen.get(wrong.seen.size() - 1));
        assertFalse(wrong.file.exists());
    }
}
