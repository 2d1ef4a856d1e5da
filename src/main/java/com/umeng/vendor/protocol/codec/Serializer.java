package com.umeng.vendor.protocol.codec;

import java.io.ByteArrayOutputStream;

import org.apache.thrift.TException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Writes a Thrift struct to bytes with the binary protocol.
 */
public final class Serializer {

	public byte[] serialize(TSerializable struct) throws TException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		struct.write(new TBinaryProtocol(new TIOStreamTransport(out)));
		return out.toByteArray();
	}
}
