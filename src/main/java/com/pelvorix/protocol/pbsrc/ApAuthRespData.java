/*
 * Plain holder for an auth reply: the AP, a return code, auth info and three URLs.
 */
package com.pelvorix.protocol.pbsrc;

import cooperation.qqhotspot.QQHotSpotHelper;

public class ApAuthRespData {
	public QQHotSpotHelper.APInfo apInfo;
	public int returnCode;
	public String authInfo;
	public String apLoginUrl;
	public String apLogoutUrl;
	public String apStoreAdUrl;
}
