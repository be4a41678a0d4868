/*
 * Base for the cards that a CourseActivity shows inside a CardsListView. onShow and onExit are
 * empty hooks for subclasses to override, and every card shares one static EventBus.
 */
package com.gallabex.me.ui.course.card;

import android.view.View;

import com.gallabex.me.ui.course.CardsListView;
import com.gallabex.me.ui.course.CourseActivity;

import de.greenrobot.event.EventBus;

/**
 * CardBase的子类代表具体的卡片，
 * 视图在首次调用getView时由子类创建
 */
public abstract class CardBase {
	protected CourseActivity context;
	protected View view;
	protected CardsListView parent;
	
	/**
	 * A single bus instance is shared by all cards and returned by getCardsEventBus.
	 */
	static EventBus eventBus=new EventBus();
	
	public CardBase(CourseActivity context,CardsListView parent) {
		this.context=context;
		this.parent=parent;
	}
	
	public void onShow(CardBase preCard,Object s){}
	public void onExit(){}
	
	public abstract void createView();
	/**
	 * createView must assign view, or this returns null.
	 */
	public View getView(){
		if(view==null){
			createView();
		}
		return view;
	}
	
	public abstract void layout();
	
	public static EventBus getCardsEventBus(){
		return eventBus;
	}
}
