package core;

/**
 * The older receivers' name for unnamed.BaseBroadcastReceiver: each broadcast goes to handleReceive.
 */
public abstract class BaseBroadcastReceiver extends unnamed.BaseBroadcastReceiver {
}
