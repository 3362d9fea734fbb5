package net.melvono.base.rxjava;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switching for RxJava chains: work on the io pool, results on the main thread.
 */
public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> applyObservableAsync() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For callers that end a chain with as(...): hands the Observable on unchanged.
     */
    public static <T> ObservableConverter<T, Observable<T>> converter() {
        return upstream -> upstream;
    }
}
