/*
 * Holds the connected local socket over which engine calls are carried; it keeps no other state.
 */
package unnamed;

import android.net.LocalSocket;

/**
 * Carries the engine's calls over a connected local socket.
 */
public class SocketTransport {

    public final LocalSocket socket;

    public SocketTransport(LocalSocket socket) {
        this.socket = socket;
    }
}
