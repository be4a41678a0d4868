/*
 * Base list adapter that keeps items in an ArrayList and refreshes attached views after each
 * change. Subclasses supply getView and use the protected inflater and context. Mutators and
 * getCount are synchronized on the adapter. getItem reads the list without that lock.
 */
package com.midetia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MEBaseAdapter<T> extends BaseAdapter {
	protected List<T> dataSource;
	protected LayoutInflater inflater;
	protected Context context;

	public MEBaseAdapter(Context context) {
		dataSource = new ArrayList<T>();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public synchronized void add(T t) {
		dataSource.add(t);
		this.notifyDataSetChanged();
	}

	/**
	 * location must be between 0 and the current size, or List.add throws and no refresh happens.
	 */
	public synchronized void add(int location, T t) {
		dataSource.add(location,t);
		this.notifyDataSetChanged();
	}


	public synchronized void addAll(Collection<T> ts) {
		dataSource.addAll(ts);
		this.notifyDataSetChanged();
	}

	public synchronized void remove(T t){
		remove(t, true);
	}

	/**
	 * Removes only the first element equal to t; isRefresh false lets a caller batch removals and
	 * notify once.
	 */
	public synchronized void remove(T t, boolean isRefresh) {
		dataSource.remove(t);
		if(isRefresh)
			this.notifyDataSetChanged();
	}

	/**
	 * Removes at most the first matching item; with no match nothing changes and no refresh is
	 * sent.
	 */
	public synchronized void removeWhen(IMatch<T> condition){
		T target = null;
		for(T c : dataSource){
			if(condition.match(c)){
				target = c;
				break;
			}
		}
		if(target != null) {
			this.remove(target);
		}
	}

	public synchronized void clear() {
		dataSource.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public synchronized int getCount() {
		return dataSource.size();
	}

	@Override
	public Object getItem(int i) {
		return dataSource.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every position reports id 0.
		return 0;
	}

	public interface IMatch<TItem> {
		public boolean match(TItem item);
	}
}
