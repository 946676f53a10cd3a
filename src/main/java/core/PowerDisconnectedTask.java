/*
 * Timer task that cancels the receiver's timers and then clears the static powerDisconnected flag,
 * so a later unplug no longer counts as pending.
 */
package core;

import com.cyrovik.antivirus.lib.monitor.PowerConnectedReceiver;

import java.util.TimerTask;

/**
 * Ends the 10 s in which a quick unplug stays pending.
 */
public class PowerDisconnectedTask extends TimerTask {

    private final PowerConnectedReceiver receiver;

    public PowerDisconnectedTask(PowerConnectedReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.cancelTimers();
        PowerConnectedReceiver.powerDisconnected = false;
    }
}
