// Stand-in for ftp4j's FTPDataTransferListener (it.sauronsoftware ftp4j, not served by any registry).
// Told how a transfer of FTPClient goes.
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {

    void started();

    /** length: the bytes moved since the last call. */
    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
