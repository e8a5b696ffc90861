/*
 * Same contract as IModel, except that onFailed gets a BaseResponse2 or null.
 */
package com.example.jiachengdance.http;

public interface IModel2 {

	void cancelRequest();

	interface AsyncCallBack<Data> {
		void onSuccess(Data data);

		void onFailed(BaseResponse2 erroInfo);
	}
}
