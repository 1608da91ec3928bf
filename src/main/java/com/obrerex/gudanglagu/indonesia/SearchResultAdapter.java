/*
 * List adapter for search results that keeps its own items list instead of ArrayAdapter's storage,
 * so getCount, getItem and getView all read items. SearchTask appends entries through addResult,
 * sorts items directly, then installs the adapter on the screen. Each row is inflated from
 * searchitemview on first use and reused through convertView afterwards, and it shows the title
 * and an optional duration line.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends ArrayAdapter {

	List items = new ArrayList();

	final PencarianLagu owner;

	public SearchResultAdapter(PencarianLagu parent, Context context,
			int textViewResourceId) {
		super(context, textViewResourceId);

		owner = parent;
	}

	public SearchResult getResult(int index) {
		if (items != null) {
			return (SearchResult) items.get(index);
		}
		return null;
	}

	public void addResult(SearchResult res) {
		items.add(res);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getResult(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they change whenever items is re-sorted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;

		if (rowView == null) {

			LayoutInflater inflater = owner.getActivity().getLayoutInflater();
			// With a null parent, the layout root's own layout params are not applied.
			rowView = inflater.inflate(R.layout.searchitemview, null);

		}

		TextView textView = (TextView) rowView.findViewById(R.id.txtTitle);
		textView.setText(((SearchResult) items.get(position)).title);

		TextView sizeView = (TextView) rowView.findViewById(R.id.txtSize);
		// Hide the duration line when no duration is known
		if ("00:00".equals(((SearchResult) items.get(position)).duration)
				|| "".equals(((SearchResult) items.get(position)).duration)) {

			sizeView.setVisibility(View.GONE);
		} else {
			sizeView.setVisibility(View.VISIBLE);
			sizeView.setText("Durasi : " + ((SearchResult) items.get(position)).duration);
		}

		return rowView;
	}
}
