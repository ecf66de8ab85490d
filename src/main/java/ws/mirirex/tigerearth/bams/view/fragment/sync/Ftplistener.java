/*
 * Callbacks for one upload: start, progress in bytes, success and failure.
 */
package ws.mirirex.tigerearth.bams.view.fragment.sync;

public interface Ftplistener {
    void started();

    void transferred(int i);

    void completed();

    void failed();
}
