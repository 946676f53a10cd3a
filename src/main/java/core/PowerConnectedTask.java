/*
 * Timer task that clears the receiver's power-connected state when it fires, then cancels the
 * connect timer that ran it and drops the receiver's reference to that timer.
 */
package core;

import com.cyrovik.antivirus.lib.monitor.PowerConnectedReceiver;

import java.util.TimerTask;

/**
 * Ends the 5 s after a charger connect: a later disconnect is no quick unplug any more.
 */
public class PowerConnectedTask extends TimerTask {

    private final PowerConnectedReceiver receiver;

    public PowerConnectedTask(PowerConnectedReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        PowerConnectedReceiver.resetPowerConnected();
        // A cancelled java.util.Timer rejects new tasks, so the reference is cleared right after
        // and never reused.
        PowerConnectedReceiver.getConnectTimer(receiver).cancel();
        PowerConnectedReceiver.clearConnectTimer(receiver);
    }
}
