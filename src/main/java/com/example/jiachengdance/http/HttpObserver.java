/*
 * Turns each BaseResponse from an RxJava stream into an IModel.AsyncCallBack call. A response
 * whose code, as text, equals Config.Strings.RESPONSE_OK goes to onSuccess. A response whose
 * message is the empty-token text opens LoginActivity instead. Every other response, and any
 * stream error, goes to onFailed.
 */
package com.example.jiachengdance.http;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.example.jiachengdance.activity.BaseActivity;
import com.example.jiachengdance.activity.LoginActivity;
import com.example.jiachengdance.activity.MainActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HttpObserver {
	private static HttpObserver sInstance;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static HttpObserver getInstance() {
		if (sInstance == null) {
			sInstance = new HttpObserver();
		}
		return sInstance;
	}

	public <T> Observer<BaseResponse<T>> createObserver(final IModel.AsyncCallBack<BaseResponse<T>> callBack) {
		return new Observer<BaseResponse<T>>() {
			@Override
			public void onError(Throwable e) {
				// Network and parsing errors arrive here as null, so every onFailed implementation
				// must accept a null argument.
				callBack.onFailed(null);
			}

			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onNext(BaseResponse<T> response) {
                // The code is turned into text before the comparison, so a numeric code of 200
                // becomes "200" and matches RESPONSE_OK.
                if (Config.Strings.RESPONSE_OK.equals(String.valueOf(response.getCode()))) {
                    callBack.onSuccess(response);
                }  else if(response!=null&&"token不能为空".equals(response.getMsg())){
                    // missing token: send the user to the login screen
                    if(BaseActivity.CurrentActivity!=null){
                        // Neither callback is called on this path, so a caller waiting for
                        // onSuccess or onFailed hears nothing when the login screen opens.
                        AppCompatActivity context = BaseActivity.CurrentActivity;
                        Intent intent = new Intent(context,LoginActivity.class);
                        context.startActivity(intent);
                        // MainActivity stays underneath the login screen, while any other current
                        // activity is finished so that Back does not return to it.
                        if(!(context instanceof MainActivity)){
                            context.finish();
                        }
                    }
                }else {
					// The whole response is passed on, so the caller can read its code and
					// message.
					callBack.onFailed(response);
				}

			}
		};
	}
}
