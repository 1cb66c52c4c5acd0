package app.image;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Handles HTML list pages by parsing the body through handleHtml. Loading is switched off in
 * onComplete, and in onError so that a failed page can be asked for again.
 */
public class FirstPageObserver extends DisposableObserver<ResponseBody> {
    public final ImagePresenterImpl presenter;

    public FirstPageObserver(ImagePresenterImpl presenter){
        this.presenter = presenter;
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            ImagePresenterImpl.handleHtml(presenter, responseBody.string());
        } catch (IOException e) {
            Log.e(ImagePresenterImpl.TAG, e.getMessage());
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
