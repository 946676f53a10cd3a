/*
 * Opens client connections to one local socket name.
 */
package unnamed;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;

/**
 * The local (abstract namespace) socket name that the engine service listens on.
 */
public class LocalEndpoint {

    private final String name;

    public LocalEndpoint(String name) {
        this.name = name;
    }

    public LocalSocket openSocket() throws IOException {
        final LocalSocket socket = new LocalSocket();
        // A LocalSocketAddress built from the name alone is in the abstract namespace; the
        // connected socket belongs to the caller, who must close it.
        socket.connect(new LocalSocketAddress(name));
        return socket;
    }
}
