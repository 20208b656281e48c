/*
 * Runs a DownloadTask against a local HttpServer serving 100000 seeded random bytes, answering a
 * Range request with 206 and the rest of the data from the requested offset. Each test starts the
 * task, pumps the main looper until the listener has logged "post", then checks the listener
 * events and the file written to a temporary directory. The partial and existing-file cases are
 * set up by writing files into that directory before the run.
 */
package com.pelbevik.download.downloadtask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pelbevik.download.error.FileAlreadyExistException;
import com.pelbevik.download.interfaces.DownloadTaskListener;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A download task fetching a file from a small HTTP server that honours Range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTaskTest {
	/**
	 * Fixed seed 3 in start makes the content the same on every run, so the file can be compared
	 * byte for byte.
	 */
	private final byte[] data = new byte[100000];
	private HttpServer server;
	/**
	 * Records the last Range header seen, or null when the request had none.
	 */
	private String range;
	private File dir;
	/**
	 * The listener appends one word per event, so the order of calls can be asserted as a single
	 * string.
	 */
	private final StringBuilder events = new StringBuilder();
	private Throwable error;

	@Before
	public void start() throws Exception {
		new Random(3).nextBytes(data);
		server = HttpServer.create(new InetSocketAddress(0), 0);
		server.createContext("/f/", ex -> {
			range = ex.getRequestHeaders().getFirst("Range");
			// Strips every non-digit from the header, so "bytes=30000-" gives offset 30000; with
			// no header the whole file is sent from 0.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			if (range != null) {
				ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
			}
			// The length sent is what remains from the offset, e.g. 100000 - 30000 = 70000 bytes
			// for the resume case.
			ex.sendResponseHeaders(range == null ? 200 : 206, data.length - from);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(data, from, data.length - from);
			}
		});
		server.start();
		dir = Files.createTempDirectory("down").toFile();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private DownloadTask run() throws Exception {
		// The query string is not part of the saved name; the tests expect the file as app.apk.
		String url = "http://localhost:" + server.getAddress().getPort() + "/f/app.apk?v=2";
		DownloadTask task = new DownloadTask(RuntimeEnvironment.getApplication(), url, dir.getPath(), new DownloadTaskListener() {
			public void preDownload(DownloadTask t) {
				events.append("pre ");
			}

			public void updateProcess(DownloadTask t) {
			}

			public void postDownload(DownloadTask t) {
				events.append("post");
			}

			public void downloadSuccess(DownloadTask t) {
				events.append("ok ");
			}

			public void downloadError(DownloadTask t, Throwable e) {
				events.append("error ");
				error = e;
			}
		});
		task.execute();
		// Idles the main looper so the task's posted callbacks run, waiting up to 500 rounds of 20
		// ms (about 10 s) for the closing "post" event.
		for (int i = 0; i < 500 && !events.toString().endsWith("post"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return task;
	}

	@Test
	public void downloadsTheFileUnderItsUrlName() throws Exception {
		DownloadTask task = run();
		// Success reports pre, then ok, then post, in that order.
		assertEquals("pre ok post", events.toString());
		assertArrayEquals(data, Files.readAllBytes(new File(dir, "app.apk").toPath()));
		assertEquals(data.length, task.getDownloadSize());
		assertEquals(data.length, task.getTotalSize());
		// The task marks itself destroyed once it has finished.
		assertTrue(task.isDestroyed());
	}

	@Test
	public void pausedDownloadResumesWithRange() throws Exception {
		// A 30000-byte app.apk.download is read as an unfinished download, so the task asks for
		// the rest with a Range from 30000 and joins both parts.
		Files.write(new File(dir, "app.apk.download").toPath(), Arrays.copyOf(data, 30000));
		run();
		assertEquals("bytes=30000-", range);
		assertEquals("pre ok post", events.toString());
		assertArrayEquals(data, Files.readAllBytes(new File(dir, "app.apk").toPath()));
	}

	@Test
	public void existingFileIsReportedAsSuch() throws Exception {
		// A complete app.apk already in the directory makes the task report
		// FileAlreadyExistException through downloadError instead of downloading.
		Files.write(new File(dir, "app.apk").toPath(), data);
		run();
		assertEquals("pre error post", events.toString());
		assertTrue(error instanceof FileAlreadyExistException);
	}
}
