/*
 * Wraps a single lazily created FinalBitmap so callers can load images into views with an optional
 * per-view displayer. Each display overload first registers or clears that view's custom Displayer
 * in a weak map, then starts the load. When loading finishes, the installed delegating Displayer
 * looks the view up in the map and falls back to a shared SimpleDisplayer. The registration must
 * therefore happen before the load, which every overload does.
 */
package com.gallabex.me.core;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.util.WeakHashMap;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;
import net.tsz.afinal.bitmap.display.SimpleDisplayer;

public class MEBitmap {
    /**
     * Created once by get() and reused for the rest of the process.
     */
    static FinalBitmap fbp;
    /**
     * Keyed weakly by view, so an entry disappears once its view is otherwise unreachable and the
     * map does not keep views alive.
     */
    static WeakHashMap<View, Displayer> displayerWeakHashMap = new WeakHashMap<>();
    static SimpleDisplayer simpleDisplayer = new SimpleDisplayer();
    /**
     * Synchronized so that concurrent first calls create and configure only one FinalBitmap.
     */
    public static synchronized FinalBitmap get() {
        if(fbp == null){
        	fbp = FinalBitmap.create(MEApplication.get());
        	File cacheDir = new File(AppConfig.getIMG_CACHE_PATH());
        	// mkdirs() returns false when the directory already exists, so isDirectory() covers
        	// that case; if both fail, the library's default cache path stays in effect.
        	if (cacheDir.mkdirs() || cacheDir.isDirectory()) {
                fbp.configDiskCachePath(AppConfig.getIMG_CACHE_PATH());
            }
        	
        	// Delegates to the per-view displayer if one was registered, otherwise to the default one
        	fbp.configDisplayer(
        			new Displayer() {
						
						@Override
						public void loadCompletedisplay(View imageView, Bitmap bitmap,
								BitmapDisplayConfig config) {
						    if(displayerWeakHashMap.get(imageView) !=null){
						        displayerWeakHashMap.get(imageView).loadCompletedisplay(imageView, bitmap, config);
						        
						    }else {
						        simpleDisplayer.loadCompletedisplay(imageView, bitmap, config);
                            }
						}
						
						@Override
						public void loadFailDisplay(View imageView, Bitmap bitmap) {
						    if(displayerWeakHashMap.get(imageView) !=null){
                                displayerWeakHashMap.get(imageView).loadFailDisplay(imageView, bitmap);
                            }else {
                                simpleDisplayer.loadFailDisplay(imageView, bitmap);
                            }
							
						}
					}
        			
        			);
        }
    
    	return fbp;
    }
    

    
    public static void display(View imageView, String uri, Bitmap loadingBitmap) {
        // Clears any custom displayer left from an earlier call on this same view, so a reused
        // view falls back to the default display.
        displayerWeakHashMap.remove(imageView);
        get().display(imageView, uri, loadingBitmap);
    }
    
    public static void display(View imageView, String uri) {
        displayerWeakHashMap.remove(imageView);
        get().display(imageView, uri);
    }
    
    /**
     * Registers the displayer before starting the load so the completion callback can find it; a
     * later plain display call on the view removes it again.
     */
    public static void display(View imageView, String uri, Displayer displayer) {
        displayerWeakHashMap.put(imageView, displayer);
        get().display(imageView, uri);
    }
    
    public static void display(View imageView, String uri, Bitmap loadingBitmap,Displayer displayer) {
        displayerWeakHashMap.put(imageView, displayer);
        get().display(imageView, uri,loadingBitmap);
    }
}
