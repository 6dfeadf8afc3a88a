/*
 * Request message with four string fields and one int32 field, declared in key order and
 * defaulting to empty strings and zero.
 */
package com.pelvorix.protocol.pbsrc;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;

public final class apauth$AuthReq extends MessageMicro {
	/**
	 * Each key is the field number times 8 plus the wire type: 10 = 1*8+2 for a length-delimited
	 * string, and 40 = 5*8+0 for the varint reqscenes.
	 */
	static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 40 },
			new String[] { "storeid", "ssid", "bssid", "authinfo", "reqscenes" }, new Object[] { "", "", "", "", Integer.valueOf(0) },
			apauth$AuthReq.class);
	public final PBStringField storeid = PBField.initString("");
	public final PBStringField ssid = PBField.initString("");
	public final PBStringField bssid = PBField.initString("");
	public final PBStringField authinfo = PBField.initString("");
	public final PBInt32Field reqscenes = PBField.initInt32(0);
}
