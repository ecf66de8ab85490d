// Stand-in for ftp4j's FTPClient (it.sauronsoftware ftp4j, not served by any registry).
// Hands each call on to commons-net's FTPClient (served), in passive mode; a refused command throws an
// IOException with the server's reply.
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A refused reply throws IOException with the server's text, whereas ftp4j throws FTPException for
 * refusals, and its connect returns the server's welcome lines instead of nothing.
 */
public class FTPClient {

    public static final int TYPE_TEXTUAL = 1;
    public static final int TYPE_BINARY = 2;

    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();

    public void connect(String host, int port) throws IOException {
        ftp.connect(host, port);
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            String reply = ftp.getReplyString();
            ftp.disconnect();
            throw new IOException("FTP server refused connection: " + reply);
        }
        ftp.enterLocalPassiveMode();
    }

    public void login(String username, String password) throws IOException {
        check(ftp.login(username, password));
    }

    /**
     * ftp4j also has TYPE_AUTO, which is absent here; any value other than TYPE_BINARY selects
     * ASCII.
     */
    public void setType(int type) throws IOException {
        check(ftp.setFileType(type == TYPE_BINARY ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE));
    }

    public void createDirectory(String directory) throws IOException {
        check(ftp.makeDirectory(directory));
    }

    public void changeDirectory(String path) throws IOException {
        check(ftp.changeWorkingDirectory(path));
    }

    /** Stores the file under its own name in the current directory. */
    public void upload(File file, FTPDataTransferListener listener) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            OutputStream out = ftp.storeFileStream(file.getName());
            check(out != null);
            if (listener != null) {
                listener.started();
            }
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    if (listener != null) {
                        listener.transferred(read);
                    }
                }
            } finally {
                out.close();
            }
            check(ftp.completePendingCommand());
        } catch (IOException e) {
            if (listener != null) {
                listener.failed();
            }
            throw e;
        }
        if (listener != null) {
            listener.completed();
        }
    }

    public void disconnect(boolean sendQuitCommand) throws IOException {
        try {
            if (sendQuitCommand) {
                ftp.logout();
            }
        } finally {
            ftp.disconnect();
        }
    }

    private void check(boolean ok) throws IOException {
        if (!ok) {
            throw new IOException("FTP server refused: " + ftp.getReplyString());
        }
    }
}
