/*
 * Byte helpers for the net engine: readAll drains a stream into memory 4096 bytes per read, and
 * gzipDecompress feeds it a GZIP view of an array.
 */
package com.sylerix.netEngine.pal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class PalPlatform {

	public static byte[] gzipDecompress(byte[] data) throws IOException {
		// Bad or cut-off gzip bytes raise an IOException instead of returning part of the data.
		return readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
