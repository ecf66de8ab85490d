/*
 * Typed for String input, but each incoming string is replaced by the fixed label
 * updateCustomerAvailable before it reaches the outer ObservableEmitter. Completion is forwarded
 * directly.
 */
package ws.mirirex.tigerearth.bams.sqlite;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class UpdateCustomerAvailableObserver implements Observer<String> {
    final ObservableEmitter emitter;
    final SQLiteHelper helper;

    UpdateCustomerAvailableObserver(final SQLiteHelper helper, final ObservableEmitter emitter) {
        this.helper = helper;
        this.emitter = emitter;
    }

    @Override
    public void onComplete() {
        this.emitter.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        // The exception is turned into a labelled string item and a completion, so subscribers of
        // the emitter never get onError.
        this.emitter.onNext("updateCustomerAvailable onError:" + e.getMessage());
        this.emitter.onComplete();
    }

    @Override
    public void onNext(String s) {
        this.emitter.onNext("updateCustomerAvailable");
    }

    @Override
    public void onSubscribe(Disposable d) {
    }
}
