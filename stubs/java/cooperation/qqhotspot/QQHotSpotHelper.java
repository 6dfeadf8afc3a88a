/*
 * Stand-in for the host's hotspot types and helpers: an AP's identity (APInfo, equal by SSID and
 * Wi-Fi id), its connection state and extra info (AP), the text for a connect error code, and the
 * address the browser opens for a URL.
 */
package cooperation.qqhotspot;

import java.io.Serializable;
import java.util.Objects;

public class QQHotSpotHelper
{
	public static class APInfo implements Serializable
	{
		public String SSID;
		public String WiFiID;
		public String AuthType;
		public String StoreName;
		public String From;
		public String ManuID;

		@Override
		public boolean equals(Object other)
		{
			return other instanceof APInfo && Objects.equals(this.SSID, ((APInfo)other).SSID) && Objects.equals(this.WiFiID, ((APInfo)other).WiFiID);
		}

		@Override
		public int hashCode()
		{
			return Objects.hash(this.SSID, this.WiFiID);
		}
	}

	public static class ConnInfo implements Serializable
	{
		public int ConnStatus;
		public int ConnErrorCode = -1;
	}

	public static class InfoEx implements Serializable
	{
		public String StoreAdUrl;
	}

	public static class AP implements Serializable
	{
		public APInfo Apinfo;
		public ConnInfo ApConnInfo = new ConnInfo();
		public InfoEx APInfoEx = new InfoEx();
	}

	public static String getErrorText(int code)
	{
		switch (code)
		{
		case 2:
		case 5:
		case 15:
		case 33:
			return "The connection timed out (" + code + ")";
		case 17:
			return "Bind a phone number to use this Wi-Fi (" + code + ")";
		case 18:
			return "This Wi-Fi is not safe (" + code + ")";
		default:
			return "Could not connect to this Wi-Fi (" + code + ")";
		}
	}

	public static String buildRedirectUrl(String url)
	{
		return url;
	}
}
