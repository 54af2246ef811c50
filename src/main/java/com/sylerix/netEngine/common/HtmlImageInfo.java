package com.sylerix.netEngine.common;

/**
 * Result of an html image fetch, passed to UpDownloadCallback.
 */
public class HtmlImageInfo {
}
