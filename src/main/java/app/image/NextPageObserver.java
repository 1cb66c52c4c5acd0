package app.image;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Handles JSON API responses by parsing them through handleJson. Loading is switched off in
 * onComplete, and in onError so that a failed page can be asked for again.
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
            String json = responseBody.string();
            ImagePresenterImpl.handleJson(presenter, json);
            Log.e(ImagePresenterImpl.TAG, json);
        } catch (IOException e) {
            Log.e(ImagePresenterImpl.TAG ,e.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        ImagePresenterImpl.setLoading(presenter, false);
    }

    @Override
    public void onComplete() {
        ImagePresenterImpl.setLoading(presenter, false);
    }
}
