/*
 * Robolectric tests for InformationActivity. infoWith fills the connectivity service with mobile,
 * wifi and ethernet networks, each connected or not by name, before building the screen. The tests
 * then check the banner's visibility and the links opened by the developer button and the banner.
 */
package com.lannolix.recipesforeaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

    /**
     * An information screen started with a mobile, a wifi and an ethernet
     * network, of which only the named ones are connected.
     */
    private static InformationActivity infoWith(String... connected) {
        // The banner's visibility is asserted right after setup, so the networks must be in place
        // before the activity is built.
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        String[] names = {"MOBILE", "WIFI", "ETHERNET"};
        int[] types = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_ETHERNET};
        for (int i = 0; i < names.length; i++) {
            boolean on = Arrays.asList(connected).contains(names[i]);
            // Every network is available; its connected flag and its detailed state both follow
            // on, so either kind of check gives the same answer.
            NetworkInfo network = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, types[i], 0, true, on);
            // A device names each network's type; Robolectric's networks leave the name out.
            ReflectionHelpers.setField(network, "mTypeName", names[i]);
            connectivity.setNetworkInfo(types[i], network);
        }
        return Robolectric.buildActivity(InformationActivity.class).setup().get();
    }

    private static int bannerWith(String... connected) {
        return infoWith(connected).findViewById(R.id.adBanerGame).getVisibility();
    }

    @Test
    public void bannerShowsOnlyWithAConnectedWifiOrMobileNetwork() {
        // No connection and ethernet alone both hide the banner, so only wifi or mobile make it
        // visible.
        assertEquals(View.GONE, bannerWith());
        assertEquals(View.VISIBLE, bannerWith("WIFI"));
        assertEquals(View.VISIBLE, bannerWith("MOBILE"));
        assertEquals(View.GONE, bannerWith("ETHERNET"));
    }

    @Test
    public void developerButtonAndBannerOpenTheirLinks() {
        InformationActivity info = infoWith("WIFI");
        info.findViewById(R.id.ButtonDev).performClick();
        // getNextStartedActivity takes the intent off the queue, so the second call returns only
        // the banner's intent.
        Intent developer = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, developer.getAction());
        // Only the path is compared, so the host and query of the link are not checked.
        assertEquals("/store/apps/developer", developer.getData().getPath());
        info.findViewById(R.id.adBanerGame).performClick();
        Intent game = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, game.getAction());
        assertEquals("/store/apps/details", game.getData().getPath());
    }
}
