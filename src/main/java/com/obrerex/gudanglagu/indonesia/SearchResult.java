/*
 * A plain holder for one result's title, link, source name and duration text, plus the screen that
 * built it. All its fields are public and mutable.
 */
package com.obrerex.gudanglagu.indonesia;

/**
 * One song found by SearchTask. index is its position within its own source and orders the list.
 */
class SearchResult {
	final PencarianLagu screen;
	public String title;
	public String url;
	public String source;
	public String duration;
	public int index;

	SearchResult(PencarianLagu screen, String title, String url, String source, String duration, int index) {
		this.screen = screen;
		this.title = title;
		this.url = url;
		this.source = source;
		this.duration = duration;
		this.index = index;
	}
}
