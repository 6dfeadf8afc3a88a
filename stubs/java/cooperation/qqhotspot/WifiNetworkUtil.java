/*
 * Stand-in for the host's Wi-Fi helpers: answers from the real WifiManager and
 * ConnectivityManager.
 */
package cooperation.qqhotspot;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.tencent.qphone.base.util.BaseApplication;

public class WifiNetworkUtil
{
	private static WifiManager wifiManager()
	{
		return (WifiManager)BaseApplication.getContext().getSystemService(Context.WIFI_SERVICE);
	}

	public static boolean isWifiConnected()
	{
		NetworkInfo info = ((ConnectivityManager)BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean b()
	{
		return isWifiConnected();
	}

	public static String getConnectedSsid()
	{
		return stripQuotes(wifiManager().getConnectionInfo().getSSID());
	}

	public static String getCurrentSsid()
	{
		return isWifiConnected() ? getConnectedSsid() : null;
	}

	public static int getConnectedNetworkId()
	{
		return wifiManager().getConnectionInfo().getNetworkId();
	}

	public static DhcpInfo getDhcpInfo()
	{
		return wifiManager().getDhcpInfo();
	}

	public static String getGatewayIp()
	{
		DhcpInfo info = getDhcpInfo();
		return describe(info != null ? info.gateway : 0);
	}

	/** An IPv4 address as Android keeps it (first byte lowest) in dotted form. */
	public static String describe(int ip)
	{
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
	}

	public static String getNetworkDesc()
	{
		NetworkInfo info = ((ConnectivityManager)BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() ? info.getTypeName() : "none";
	}

	public static boolean isSameSsid(String ssid1, String ssid2)
	{
		return ssid1 != null && ssid2 != null && stripQuotes(ssid1).equals(stripQuotes(ssid2));
	}

	public static boolean isSameNetwork(WifiConfiguration config1, WifiConfiguration config2)
	{
		return isSameSsid(config1.SSID, config2.SSID) && config1.allowedKeyManagement.equals(config2.allowedKeyManagement);
	}

	private static String stripQuotes(String ssid)
	{
		if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\""))
			return ssid.substring(1, ssid.length() - 1);
		return ssid;
	}
}
