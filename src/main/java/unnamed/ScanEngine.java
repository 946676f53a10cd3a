/*
 * Gives a ScanEngine backed by a SocketTransport: Factory.wrap returns a Remote, which only holds
 * that transport in a public final field.
 */
package unnamed;

/**
 * The scan engine run by a separate (root) service, reached through a transport.
 */
public interface ScanEngine {

    class Factory {

        public static ScanEngine wrap(final SocketTransport transport) {
            return new Remote(transport);
        }
    }

    class Remote implements ScanEngine {

        public final SocketTransport transport;

        public Remote(SocketTransport transport) {
            this.transport = transport;
        }
    }
}
