/*
 * Checks NetworkInfo through the shadowed ConnectivityManager and TelephonyManager. A connectivity
 * broadcast must reach the native callback. The connection type is named from the active network,
 * and the carrier name is the network operator name.
 */
package com.lanvavan.NetworkDetails;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.lanvavan.example.GameNatives;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkInfoTest {
    private Cocos2dxActivity activity;
    private NetworkInfo networkInfo;

    @Before
    public void setUp() {
        GameNatives.CALLS.clear();
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        networkInfo = new NetworkInfo();
    }

    private String connectionType(Integer type) {
        // null clears the active network; otherwise a connected network of the given type is set,
        // and the type is read at once.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, 0, true, State.CONNECTED));
        return networkInfo.NetworkInfo_ConnectionType();
    }

    @Test
    public void connectivityBroadcastReachesGame() {
        // Sent through the application, so the receiver NetworkInfo set up gets it after idle.
        activity.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("OnConnectivityEventJniCallback()"), GameNatives.CALLS);
    }

    @Test
    public void connectionTypeNamesActiveNetwork() {
        // WIFI and WIMAX both give wifi, mobile and bluetooth have their own names, any other type
        // (here ethernet) gives unknown, and no active network gives an empty string.
        assertEquals("wifi", connectionType(ConnectivityManager.TYPE_WIFI));
        assertEquals("wifi", connectionType(ConnectivityManager.TYPE_WIMAX));
        assertEquals("mobile", connectionType(ConnectivityManager.TYPE_MOBILE));
        assertEquals("bluetooth", connectionType(ConnectivityManager.TYPE_BLUETOOTH));
        assertEquals("unknown", connectionType(ConnectivityManager.TYPE_ETHERNET));
        assertEquals("", connectionType(null));
    }

    @Test
    public void carrierNameIsNetworkOperatorName() {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Vodafone");

        assertEquals("Vodafone", networkInfo.NetworkInfo_CarrierName());
    }
}
