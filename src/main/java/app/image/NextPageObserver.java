package app.image;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Handles JSON API responses by parsing them through handleJson. Loading is switched off only in
 * onComplete.
 */
public class NextPageObserver extends DisposableObserver<ResponseBody> {
    public final ImagePresenterImpl presenter;

    public NextPageObserver(ImagePresenterImpl presenter){
        this.presenter = presenter;
    }
    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            // A JSON error is logged inside parseJson, so nothing is added for that page.
            ImagePresenterImpl.handleJson(presenter, responseBody.string());
            Log.e(ImagePresenterImpl.TAG, responseBody.string());
        } catch (IOException e) {
            Log.e(ImagePresenterImpl.TAG ,e.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) { }

    @Override
    public void onComplete() {
        ImagePresenterImpl.setLoading(presenter, false);
    }
}
