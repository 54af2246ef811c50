package com.pridadex.paging;

import java.util.ArrayList;
import java.util.List;

/**
 * Items loaded page by page. Pages are 0-based; the item list is the same object for the whole
 * lifetime, so adapters may keep it.
 */
public class PagedList<T> {
	private final List<T> items;
	private int page = 0;
	private int totalPages = 0;
	/**
	 * True from nextPage until that page has loaded.
	 */
	private boolean pageRequested = false;

	private PagedList(int capacity) {
		items = new ArrayList<T>(capacity);
	}

	public static <T> PagedList<T> create(Class<T> cls, int capacity) {
		return new PagedList<T>(capacity);
	}

	public List<T> getItems() {
		return items;
	}

	public void add(T item) {
		items.add(item);
	}

	public void addItems(List<T> list) {
		items.addAll(list);
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	/**
	 * Number of items loaded.
	 */
	public int getTotal() {
		return items.size();
	}

	public int getPage() {
		return page;
	}

	public void nextPage() {
		page++;
		pageRequested = true;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	/**
	 * True on the last page, and when there are no pages at all.
	 */
	public boolean isLastPage() {
		return page >= totalPages - 1;
	}

	public void onPageLoaded() {
		pageRequested = false;
	}

	/**
	 * Called when a request ends without a page. A page that nextPage asked for but did not get
	 * is given back, so the next request asks for it again.
	 */
	public void onLoadFinished() {
		if (pageRequested) {
			page--;
			pageRequested = false;
		}
	}
}
