/*
 * Orders SearchResult objects by their index field, ascending; SearchTask.showResults sorts the
 * adapter's items with it before display.
 */
package com.obrerex.gudanglagu.indonesia;

import java.util.Comparator;

class ResultComparator implements Comparator {
	private final SearchTask task;

	ResultComparator(SearchTask searchTask) {
		task = searchTask;
	}

	public int compareByIndex(SearchResult left, SearchResult right) {

		Integer lefti = Integer.valueOf(left.index);
		return lefti.compareTo(right.index);
	}

	@Override
	public int compare(Object first, Object second) {
		return compareByIndex((SearchResult) first, (SearchResult) second);
	}
}
