/*
 * Base list adapter that keeps its items in an internal list; each mutator changes the list under
 * the adapter's lock and then calls notifyDataSetChanged so attached views refresh. Subclasses
 * supply getView, using the inflater prepared from the context.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MEBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> dataSource = new ArrayList<T>();
	protected LayoutInflater inflater;

	public MEBaseAdapter(Context context) {
		this.context = context;
		inflater =LayoutInflater.from(this.context);
	}

	public synchronized void  add(T item) {
		dataSource.add(item);
		notifyDataSetChanged();
	}

	public synchronized void  add(int location, T object) {
		dataSource.add(location, object);
		notifyDataSetChanged();
	}

	public synchronized void addAll(Collection<? extends T> collection) {
		dataSource.addAll(collection);
		notifyDataSetChanged();
	}

	public synchronized void remove(T item) {
		dataSource.remove(item);
		notifyDataSetChanged();
	}

	/**
	 * Removes only the first item the predicate accepts; with no match nothing changes and no
	 * notification is sent.
	 */
	public synchronized void removeWhen(IMatch<T> match) {
		T itemNeedRemove = null;
		for (T item : this.dataSource) {
			if (match.match(item)) {
				itemNeedRemove = item;
				break;
			}
		}
		if (itemNeedRemove != null) {
			this.remove(itemNeedRemove);
		}
	}

	public synchronized void clear() {
		dataSource.clear();
		notifyDataSetChanged();
	}

	@Override
	public synchronized int getCount() {
		return dataSource.size();
	}

	@Override
	public T getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell items apart.
		return 0;
	}


	public interface IMatch<TItem> {
		boolean match(TItem obj);
	}
}
