package com.sylerix.netEngine.framework.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * Request body made of parts (byte arrays and streams) sent in the order they were added. The
 * content length is the sum of the part lengths, or unknown (-1) if a part's length is.
 */
public class SequenceMutiTypeEntity extends AbstractHttpEntity {

	private final List<InputStream> mParts = new ArrayList<InputStream>();
	private long mLength = 0;

	/**
	 * len -1 takes the whole array.
	 */
	public void addByteArray(byte[] data, int len) {
		if (len < 0) {
			len = data.length;
		}
		mParts.add(new ByteArrayInputStream(data, 0, len));
		addLength(len);
	}

	public void addInputStream(InputStream in, int len) {
		mParts.add(in);
		addLength(len);
	}

	private void addLength(int len) {
		mLength = (mLength < 0 || len < 0) ? -1 : mLength + len;
	}

	@Override
	public boolean isRepeatable() {
		return false;
	}

	@Override
	public long getContentLength() {
		return mLength;
	}

	@Override
	public InputStream getContent() throws IOException {
		return new SequenceInputStream(Collections.enumeration(mParts));
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		InputStream in = getContent();
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
		} finally {
			in.close();
		}
	}

	@Override
	public boolean isStreaming() {
		return true;
	}
}
