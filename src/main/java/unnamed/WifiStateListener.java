package unnamed;

/**
 * WifiState Listener
 */
public interface WifiStateListener {
	/**
	 * @param ssid
	 *            [SSID]
	 */
	void onConnectStart(final String ssid);
	/**
	 * @param ssid
	 *            [SSID]
	 * @param gateway
	 *            [DHCP gateway]
	 */
	void onConnectSuccess(final String ssid, final int gateway);
	/**
	 * @param ssid
	 *            [SSID]
	 */
	void onDisconnectSuccess(final String ssid);
	/**
	 * @param ssid
	 *            [SSID]
	 * @param wifiReportType
	 *            [类型]
	 */
	void onConnectFailed(final String ssid, final int wifiReportType);
	/**
	 * @param ssid
	 *            [SSID]
	 * @param wifiReportType
	 *            [类型]
	 */
	void onDisconnectFailed(final String ssid, final int wifiReportType);
}
