/*
 * Bridges an upstream Observer to an outer ObservableEmitter and replaces every received item with
 * the fixed label addFileTypeNode. Completion passes straight through to the emitter.
 */
package ws.mirirex.tigerearth.bams.sqlite;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class AddFileTypeNodeObserver implements Observer {
    final ObservableEmitter emitter;
    final SQLiteHelper helper;

    AddFileTypeNodeObserver(final SQLiteHelper helper, final ObservableEmitter emitter) {
        this.helper = helper;
        this.emitter = emitter;
    }

    @Override
    public void onComplete() {
        this.emitter.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        // A failure is turned into a label item followed by completion, so subscribers to the
        // emitter never receive onError.
        this.emitter.onNext("addFileTypeNode onError:" + e.getMessage());
        this.emitter.onComplete();
    }

    @Override
    public void onNext(Object s) {
        this.emitter.onNext("addFileTypeNode");
    }

    @Override
    public void onSubscribe(Disposable d) {
    }
}
