package unnamed;

/**
 * Stand-in for the network traffic monitor, a component that this edition does not contain: its
 * configuration reports it disabled, and there is nothing to start or stop.
 */
public class TrafficMonitor {

    public boolean isEnabled() {
        return false;
    }

    public void start() {
    }

    public void stop() {
    }
}
