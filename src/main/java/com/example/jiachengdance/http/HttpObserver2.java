/*
 * Does the same mapping as HttpObserver, but for BaseResponse2 streams and IModel2 callbacks, and
 * has no login redirect. Any code other than RESPONSE_OK, and any stream error, goes to onFailed.
 */
package com.example.jiachengdance.http;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HttpObserver2 {
	/**
	 * The private constructor makes getInstance the only way to get an instance.
	 */
	private HttpObserver2() {}

	private static HttpObserver2 sInstance;

	public static HttpObserver2 getInstance() {
		if (sInstance == null) {
			sInstance = new HttpObserver2();
		}
		return sInstance;
	}

	public <T> Observer<BaseResponse2<T>> createObserver(final IModel2.AsyncCallBack<BaseResponse2<T>> callBack) {
		return new Observer<BaseResponse2<T>>() {
			@Override
			public void onError(Throwable e) {
				// A stream error reaches the caller as a null argument, just as in HttpObserver.
				callBack.onFailed(null);
			}

			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onNext(BaseResponse2<T> response) {
                // Uses the same text comparison of the code as HttpObserver, so 200 and "200" are
                // both treated as success.
                if (Config.Strings.RESPONSE_OK.equals(String.valueOf(response.getCode()))) {
                    callBack.onSuccess(response);
                } else {
					callBack.onFailed(response);
				}

			}
		};
	}
}
