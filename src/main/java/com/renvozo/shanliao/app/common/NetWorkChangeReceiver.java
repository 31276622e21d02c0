/*
 * Reacts to a broadcast by refreshing the stored network state, notifying the network-change
 * helper, and asking the core socket to reconnect with zero delay when it reports that it is not
 * connected.
 */
package com.renvozo.shanliao.app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.CoreSocketManager;
import unnamed.NetworkChangeHelper;
import unnamed.NetworkStateManager;

public class NetWorkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkStateManager.getInstance().update(context);

        NetworkChangeHelper.onNetworkChanged(context);

        if (!CoreSocketManager.getInstance().isConnected()) {
            CoreSocketManager.getInstance().reconnectToServerDelayed(0);
        }
    }
}
