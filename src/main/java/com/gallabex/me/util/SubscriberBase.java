/*
 * RxJava 1 Subscriber base whose final onNext, onError and onCompleted delegate to overridable
 * doOn* hooks. By default errors go to ExceptionUtil, and exceptions thrown from the error and
 * completion hooks are passed to ExceptionUtil too.
 */
package com.gallabex.me.util;

import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;

import rx.Subscriber;

public class SubscriberBase<T> extends Subscriber<T> {

		public void doOnNext(T t) {

		}

		public void doOnError(Throwable pThrowable) {
			ExceptionUtil.handleException(MEApplication.get() , pThrowable);
		}

		public void doOnCompleted() {

		}


	@Override
	public final void onCompleted() {
		try {
			doOnCompleted();
		} catch (Exception pE) {
			ExceptionUtil.handleException(MEApplication.get() , pE);
		}
	}

	@Override
	public final void onError(Throwable pThrowable) {
		try {
			doOnError(pThrowable);
		} catch (Exception pE) {
			ExceptionUtil.handleException(MEApplication.get() , pE);
		}
	}

	@Override
	public final void onNext(T t) {

		// Only OutOfMemoryError is caught here and turned into a low-memory toast; other
		// exceptions from doOnNext propagate to whoever called onNext.
		try {
			doOnNext(t);

		}catch (OutOfMemoryError pError){

			ToastUtils.show(MEApplication.get().getString(R.string.encode_low_memory),Toast.LENGTH_SHORT);

		}

	}
}
