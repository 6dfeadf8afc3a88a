/*
 * Response message with an int32 return code and three URL strings, defaulting to zero or empty.
 */
package com.pelvorix.protocol.pbsrc;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;

public final class apauth$AuthResp extends MessageMicro {
	/**
	 * Key 8 = 1*8+0 marks retcode as a varint; 18, 26 and 34 are fields 2 to 4 as length-delimited
	 * strings.
	 */
	static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 },
			new String[] { "retcode", "aploginurl", "aplogouturl", "storeadurl" }, new Object[] { Integer.valueOf(0), "", "", "" },
			apauth$AuthResp.class);
	public final PBInt32Field retcode = PBField.initInt32(0);
	public final PBStringField aploginurl = PBField.initString("");
	public final PBStringField aplogouturl = PBField.initString("");
	public final PBStringField storeadurl = PBField.initString("");
}
