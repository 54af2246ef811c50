package com.sylerix.netEngine.pal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A local file to upload.
 */
public class PalFile {

	private final File mFile;

	/**
	 * read: the file is opened for reading (the only use).
	 */
	public PalFile(String path, boolean read) {
		mFile = new File(path);
	}

	public String getName() {
		return mFile.getName();
	}

	public InputStream openInputStream() throws IOException {
		return new FileInputStream(mFile);
	}

	public long getSize() {
		return mFile.length();
	}
}
