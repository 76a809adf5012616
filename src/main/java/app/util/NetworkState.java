/*
 * Lazily created singleton that wraps the system connectivity service, fetched once from the
 * application context. It reports whether an active network or the Wi-Fi network is connected.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.resources2.App;

public class NetworkState {

  private static NetworkState instance;
  /**
   * The second check runs under the class lock, so at most one instance is built.
   */
  public static NetworkState getInstance() {
    if (instance == null) {
      synchronized (NetworkState.class) {
        if (instance == null) {
          instance = new NetworkState(App.getContext());
        }
      }
    }
    return instance;
  }

  private NetworkState(Context context) {
    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  private ConnectivityManager connectivityManager;

  public boolean isConnected() {
    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
    // Having no active network counts as disconnected.
    return activeNetwork != null && activeNetwork.isConnected();
  }

  public boolean isWifiConnected() {
    NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    return wifi != null && wifi.isConnected();
  }
}
