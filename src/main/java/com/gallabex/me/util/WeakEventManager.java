/*
 * Deprecated listener registry that holds listeners weakly, so registering does not keep them
 * alive. fireEvent passes its arguments to each live listener through the subclass's fireEventImpl
 * and drops entries whose listener was collected.
 */
package com.gallabex.me.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类的描述： 过期类
 */
@Deprecated
public abstract class WeakEventManager<TListener> {
	
	private LinkedHashMap<Integer, WeakReference<TListener>> events = new LinkedHashMap<Integer, WeakReference<TListener>>();

	public void addListener(TListener listener) {
		
		if (listener == null)
			return;

        // Entries are keyed by hashCode, so two listeners with equal hash codes share one slot and
        // the later replaces the earlier; removeListener likewise drops whatever is stored under
        // that hash.
        events.put(listener.hashCode(), new WeakReference<TListener>(listener));
    }

    public void removeListener(TListener listener){

        if(listener == null)
            return;

        events.remove(listener.hashCode());

    };
	

	public void fireEvent(Object... objects){
		
		// Collected entries are removed after the loop, since removing during iteration over
		// entrySet would throw ConcurrentModificationException. For the same reason, fireEventImpl
		// must not add or remove listeners.
		List<Integer> keys = new ArrayList<Integer>();

        for(Map.Entry<Integer, WeakReference<TListener>> entry: events.entrySet()){
        	
			if(entry.getValue().get() == null){
				
				keys.add(entry.getKey());
				
			}else{

                fireEventImpl(entry.getValue().get(), objects);

            }

        };

        for(Integer key: keys){

            events.remove(key);

        };

	}
	
	public abstract void fireEventImpl(TListener eventhandler , Object... objects);

}
