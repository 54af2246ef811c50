/*
 * Clear-cache screen. deleteDir walks a directory tree, deleting files and then emptied
 * subdirectories, and keeps the directory whose path equals CacheDirs.CACHE_DIR.
 */
package com.pridadex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.util.CacheDirs;
import com.pridadex.view.ClearCacheDialog;

import java.io.File;

/**
 * Clear-cache screen. The button opens a confirmation through ClearCacheShowListener, and
 * confirmListener holds the confirm handler.
 */
public class ClearCacheActivity extends BaseFragmentActivity{
	Button clearButton;
	ClearCacheDialog cacheDialog;
	/**
	 * Created once with this activity, so the confirmation dialog can reach deleteDir through it.
	 */
	View.OnClickListener confirmListener = new ClearCacheConfirmListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.clear_cache);
		
		initViews();
		initListeners();
	}
	
	public void initViews() {
		clearButton = (Button) findViewById(R.id.btn_clear_cache);
	}
	
	public void initListeners() {
		clearButton.setOnClickListener(new ClearCacheShowListener(this));
	}
	
	// Deletes the directory's contents recursively; the cache root itself is kept
	void deleteDir(String filePath) {
		File file = new File(filePath);
		
		// A missing path is created first. Unless it is the cache root, it is deleted again at the
		// end, so a missing root ends up existing and empty.
		if (!file.exists()) {			
			file.mkdir();
		}
		
		File[] files = file.listFiles();
		
		// listFiles returns null when the path is not a readable directory; then nothing inside is
		// removed.
		if (files != null) {
			for (int i = 0 ; i < files.length ; i++) {
				if (files[i].isDirectory()) {
					// Recursion goes through getPath. Subdirectories never equal the root string,
					// so each one is deleted after it is emptied.
					deleteDir(files[i].getPath());
				}
				else {
					files[i].delete();
				}
			}
		}
		
		// Plain string equality decides this, so the root is kept only when it is passed in
		// exactly as the CACHE_DIR string.
		if (!filePath.equals(CacheDirs.CACHE_DIR)) {
			file.delete();
		}
	}
	
	@Override
	public void setupTitle() {
		super.setupTitle();
		setTitleRes(R.string._clear_cache);
	}
}
