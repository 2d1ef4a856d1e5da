/*
 * Thrift struct for a timestamped log message, carried as Envelope's logEntry.
 */
package com.umeng.core.model;

import org.apache.thrift.TException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * A log message and when it was written.
 */
public class LogEntry implements TSerializable {
	private static final TStruct STRUCT_DESC = new TStruct("LogEntry");
	private static final TField MESSAGE_FIELD_DESC = new TField("message", TType.STRING, (short) 1);
	private static final TField TS_FIELD_DESC = new TField("ts", TType.I64, (short) 2);

	public String message;
	/**
	 * Primitive ts is always written; a value never set goes out as 0.
	 */
	public long ts;

	@Override
	public void read(TProtocol prot) throws TException {
		prot.readStructBegin();
		// Only field 1 as a string and field 2 as i64 are taken; other fields are skipped, so
		// extra data doesn't break reading.
		for (TField field = prot.readFieldBegin(); field.type != TType.STOP; field = prot.readFieldBegin()) {
			if (field.id == 1 && field.type == TType.STRING) {
				message = prot.readString();
			} else if (field.id == 2 && field.type == TType.I64) {
				ts = prot.readI64();
			} else {
				TProtocolUtil.skip(prot, field.type);
			}
		}
		prot.readStructEnd();
	}

	@Override
	public void write(TProtocol prot) throws TException {
		prot.writeStructBegin(STRUCT_DESC);
		// A null message is left out, so on read the field is absent and message stays null.
		if (message != null) {
			prot.writeFieldBegin(MESSAGE_FIELD_DESC);
			prot.writeString(message);
		}
		prot.writeFieldBegin(TS_FIELD_DESC);
		prot.writeI64(ts);
		prot.writeFieldStop();
		prot.writeStructEnd();
	}
}
