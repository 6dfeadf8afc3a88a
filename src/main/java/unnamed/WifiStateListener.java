package unnamed;

/**
 * WifiState Listener
 */
public interface WifiStateListener {
	/**
	 * @param ssid
	 *            [SSID]
	 */
	void setSsid(final String ssid);
	/**
	 * @param ssid
	 *            [SSID]
	 * @param wifiReportType
	 *            [类型]
	 */
	void setSsidWithState(final String ssid, final int wifiReportType);
	/**
	 * @param ssid
	 *            [SSID]
	 */
	void removeSsid(final String ssid);
	/**
	 * @param ssid
	 *            [SSID]
	 * @param wifiReportType
	 *            [类型]
	 */
	void connectWithTimeout(final String ssid, final int wifiReportType);
	/**
	 * @param ssid
	 *            [SSID]
	 * @param wifiReportType
	 *            [类型]
	 */
	void disconnectWithTimeout(final String ssid, final int wifiReportType);
}
