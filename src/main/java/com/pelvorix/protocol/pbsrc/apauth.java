/*
 * Outer class of the auth request and response messages; the private constructor blocks
 * instantiation.
 */
package com.pelvorix.protocol.pbsrc;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;

public final class apauth {
	private apauth() {
	}

	/**
	 * Request message with four string fields and one int32 field, declared in key order and
	 * defaulting to empty strings and zero.
	 */
	public static final class AuthReq extends MessageMicro {
		/**
		 * Each key is the field number times 8 plus the wire type: 10 = 1*8+2 for a length-delimited
		 * string, and 40 = 5*8+0 for the varint reqscenes.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 40 },
				new String[] { "storeid", "ssid", "bssid", "authinfo", "reqscenes" }, new Object[] { "", "", "", "", Integer.valueOf(0) },
				AuthReq.class);
		public final PBStringField storeid = PBField.initString("");
		public final PBStringField ssid = PBField.initString("");
		public final PBStringField bssid = PBField.initString("");
		public final PBStringField authinfo = PBField.initString("");
		public final PBInt32Field reqscenes = PBField.initInt32(0);
	}

	/**
	 * Response message with an int32 return code and three URL strings, defaulting to zero or empty.
	 */
	public static final class AuthResp extends MessageMicro {
		/**
		 * Key 8 = 1*8+0 marks retcode as a varint; 18, 26 and 34 are fields 2 to 4 as length-delimited
		 * strings.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 },
				new String[] { "retcode", "aploginurl", "aplogouturl", "storeadurl" }, new Object[] { Integer.valueOf(0), "", "", "" },
				AuthResp.class);
		public final PBInt32Field retcode = PBField.initInt32(0);
		public final PBStringField aploginurl = PBField.initString("");
		public final PBStringField aplogouturl = PBField.initString("");
		public final PBStringField storeadurl = PBField.initString("");
	}
}
