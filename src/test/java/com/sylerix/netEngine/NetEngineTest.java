/*
 * Drives the network engine classes directly under Robolectric, which supplies the main looper and
 * Parcel. Hooks records which UpDownloadCallback hook runs for a given tag. Txn is an
 * HttpTransaction with empty bodies so the engine's own reporting can be called, and Listener
 * keeps the last id and payload a transaction reports. The multipart test posts to a port nothing
 * listens on, then counts this process's open descriptors to the uploaded file.
 */
package com.sylerix.netEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.sylerix.netEngine.common.ProgressInfo;
import com.sylerix.netEngine.common.UpDownloadCallback;
import com.sylerix.netEngine.common.UpDownloadErrorInfo;
import com.sylerix.netEngine.framework.http.ErrorInfo;
import com.sylerix.netEngine.framework.http.PalHttp;
import com.sylerix.netEngine.framework.task.HttpTransaction;
import com.sylerix.netEngine.framework.task.TransactionEngine;
import com.sylerix.netEngine.framework.task.TransactionListener;
import com.sylerix.netEngine.pal.IHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The network engine's own paths that no screen reaches: upload and download callbacks, error
 * values, multipart posts and the transaction notices.
 */
@RunWith(RobolectricTestRunner.class)
public class NetEngineTest {

	/** Records the hooks an upload or download callback runs. */
	static class Hooks extends UpDownloadCallback {
		/**
		 * Names of the hooks in the order they ran, compared as the list's string form.
		 */
		List<String> calls = new ArrayList<String>();

		Hooks() {
		}

		Hooks(long fileId) {
			super(fileId);
		}

		@Override
		public void downloadProgress(ProgressInfo pInfo) {
			calls.add("download progress");
		}

		@Override
		public void downloadError(int tag, UpDownloadErrorInfo errorInfo) {
			calls.add("download error " + errorInfo.getErrorCode());
		}

		@Override
		public void uploadProgress(ProgressInfo pInfo) {
			calls.add("upload progress");
		}

		@Override
		public void uploadError(int tag, UpDownloadErrorInfo errorInfo) {
			calls.add("upload error " + errorInfo.getErrorCode());
		}
	}

	/** A transaction as the api classes build it, with nothing to send. */
	static class Txn extends HttpTransaction {
		Txn(TransactionEngine engine) {
			super(engine, null, 1);
		}

		@Override
		public void onTransact() {
		}

		@Override
		public void onTransactException(Exception e) {
		}

		@Override
		public void onResponseSuccess(JSONObject resObj) {
		}

		@Override
		public void onResponseSuccess(JSONObject resObj, IHttp httpCon) {
		}

		@Override
		public void onResponseSuccess(InputStream binData, long datasize, IHttp httpCon) {
		}
	}

	/** Records what a transaction reports to its listener. */
	static class Listener implements TransactionListener {
		int id;
		Object payload;

		@Override
		public void onTransactionMessage(int msgID, Object payload, Object context, Object extra) {
			// Both methods overwrite the same fields, so a check sees only the latest report,
			// whether message or error.
			id = msgID;
			this.payload = payload;
		}

		@Override
		public void onTransactionError(int msgID, Object payload, Object context, Object extra) {
			id = msgID;
			this.payload = payload;
		}
	}

	static void idle() {
		// Idling runs anything posted to the main looper, so hooks delivered that way have run
		// before the calls are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void progressReachesTheHookOfItsTag() {
		Hooks hooks = new Hooks();
		// Tag 9 reaches the download hook and tag 10 the upload hook; idling after each keeps
		// their order.
		hooks.progress(9, new ProgressInfo());
		idle();
		hooks.progress(10, new ProgressInfo());
		idle();
		assertEquals("[download progress, upload progress]", hooks.calls.toString());
	}

	@Test
	public void errorsReachTheHookOfTheirTag() {
		Hooks hooks = new Hooks();
		// Tag 8 reaches the download error hook and tag 11 the upload one, each with the code of
		// the ErrorInfo it was given.
		hooks.error(8, new UpDownloadErrorInfo(ErrorInfo.DOWNLOAD_FILE_ERROR, 0));
		hooks.error(11, new UpDownloadErrorInfo(ErrorInfo.FILE_UPLOAD_SIZE_EXCEED_LIMIT, 0));
		idle();
		assertEquals("[download error -108, upload error -114]", hooks.calls.toString());
	}

	@Test
	public void aCallbackForAFileReportsProgressAndErrors() {
		// A callback made with a file id reports through the same hooks, here both under tag 9.
		Hooks hooks = new Hooks(42L);
		hooks.progress(9, new ProgressInfo());
		hooks.error(9, new UpDownloadErrorInfo(ErrorInfo.DOWNLOAD_FILE_ERROR, 0));
		idle();
		assertEquals("[download progress, download error -108]", hooks.calls.toString());
	}

	@Test
	public void callbacksMadeLaterAreNotEqualToEarlierOnes() {
		UpDownloadCallback first = new UpDownloadCallback(1L);
		UpDownloadCallback later = null;
		// All 65536 callbacks share file id 1, so the final check shows equality is not decided by
		// the file id alone, even after that many.
		for (int i = 0; i < 65536; i++) {
			later = new UpDownloadCallback(1L);
		}
		assertNotEquals(first, later);
	}

	@Test
	public void errorInfoKeepsItsTextThroughAParcel() {
		Parcel parcel = Parcel.obtain();
		new UpDownloadErrorInfo(ErrorInfo.FILE_NOT_EXIST, 0, "file is gone").writeToParcel(parcel, 0);
		// Rewinding to 0 is needed before reading back what was just written.
		parcel.setDataPosition(0);
		UpDownloadErrorInfo read = UpDownloadErrorInfo.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		assertEquals(ErrorInfo.FILE_NOT_EXIST, read.getErrorCode());
		assertEquals("file is gone", read.getDescription());
	}

	@Test
	public void aBundleWithAnErrorInfoCarriesNoFileDescriptor() {
		Bundle extras = new Bundle();
		extras.putParcelable("error", new ErrorInfo(ErrorInfo.NETWORK_ERROR, "timeout"));
		// An ErrorInfo parcelable in the extras must not make the Bundle report file descriptors.
		assertFalse(extras.hasFileDescriptors());
	}

	/** Open descriptors of this process that point at the file (Linux). */
	static long openHandles(File file) throws Exception {
		// toRealPath resolves links in the temp path; /proc shows the resolved path, so an
		// unresolved one would never match.
		Path target = file.toPath().toRealPath();
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			return fds.filter(fd -> {
				try {
					// A descriptor that closes or cannot be read during the listing counts as not
					// pointing at the file.
					return Files.readSymbolicLink(fd).equals(target);
				} catch (Exception e) {
					return false;
				}
			}).count();
		}
	}

	@Test
	public void aMultipartPostThatFailsLeavesTheFileClosed() throws Exception {
		File picture = File.createTempFile("upload", ".jpg");
		picture.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(new byte[] {1, 2, 3});
		}
		int port;
		// The socket is closed right after its port is read, leaving a port nothing listens on, so
		// the post fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		IHttp http = PalHttp.createHttp("http://127.0.0.1:" + port + "/fyd/upload", "POST");
		http.postMultiPart(picture.getPath());
		http.setTimeout(5000);
		// execute returns -1 for the failed post.
		assertEquals(-1, http.execute());
		http.close();
		// After close, no descriptor of this process may still point at the picture.
		assertEquals(0, openHandles(picture));
	}

	@Test
	public void successIsReportedUnderTheTransactionsId() throws Exception {
		TransactionEngine engine = new TransactionEngine();
		// A first transaction is begun so that txn is the engine's second. The listener must then
		// report txn's own id, with the reply as payload.
		engine.beginTransaction(new Txn(engine));
		Txn txn = new Txn(engine);
		engine.beginTransaction(txn);
		Listener listener = new Listener();
		txn.setListener(listener);
		JSONObject reply = new JSONObject("{\"resultCode\":1}");
		txn.handleSuccessMessage(reply);
		assertEquals(txn.getId(), listener.id);
		assertEquals(reply, listener.payload);
	}

	@Test
	public void uploadErrorsCarryTheirCode() {
		TransactionEngine engine = new TransactionEngine();
		Txn txn = new Txn(engine);
		engine.beginTransaction(txn);
		Listener listener = new Listener();
		txn.setListener(listener);
		// Code 600 maps to FILE_UPLOAD_SIZE_EXCEED_LIMIT and 800 to
		// FILE_USER_CAPACITY_EXCEED_ERROR_CODE, each carried in an UpDownloadErrorInfo payload.
		txn.handleUploadError(600);
		assertEquals(ErrorInfo.FILE_UPLOAD_SIZE_EXCEED_LIMIT,
				((UpDownloadErrorInfo) listener.payload).getErrorCode());
		txn.handleUploadError(800);
		assertEquals(ErrorInfo.FILE_USER_CAPACITY_EXCEED_ERROR_CODE,
				((UpDownloadErrorInfo) listener.payload).getErrorCode());
	}
}
