package com.sylerix.netEngine.common;

/**
 * Progress of an upload or download, passed to UpDownloadCallback.
 */
public class ProgressInfo {
}
