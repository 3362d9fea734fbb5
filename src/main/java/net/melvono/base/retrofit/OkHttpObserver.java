/*
 * An observer for text responses that delivers each body to onSuccess and turns errors into
 * onFailure with the throwable's text. The exception is an HTTP 400 or 500 whose error body is
 * JSON, which also goes to onSuccess.
 */
package net.melvono.base.retrofit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import net.melvono.base.utils.JsonUtils;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public abstract class OkHttpObserver implements Observer<String> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public final void onNext(String value) {
        onSuccess(value);
    }

    @Override
    public void onError(Throwable t) {
        // The do-while(false) lets break skip straight to onFailure for any status other than 400
        // or 500; an error body that is not JSON, or that fails to read, also falls through to
        // onFailure.
        do {
            if (t instanceof HttpException) {
                HttpException httpException = (HttpException) t;
                if (httpException.code() != 500 && httpException.code() != 400) {
                    break;
                }
                // a JSON error body is passed on as a normal result
                ResponseBody errorBody = httpException.response().errorBody();
                try {
                    String string = errorBody.string();
                    if (JsonUtils.isJson(string)) {
                        onSuccess(string);
                        return;
                    }
                } catch (Exception e) {

                }
            }
        } while (false);
        onFailure(t.toString());
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(String result);

    public abstract void onFailure(String msg);
}
