package com.umeng.vendor.protocol.codec;

import org.apache.thrift.TException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TMemoryInputTransport;

/**
 * Fills a Thrift struct from bytes written by Serializer.
 */
public final class Deserializer {

	public void deserialize(TSerializable struct, byte[] bytes) throws TException {
		struct.read(new TBinaryProtocol(new TMemoryInputTransport(bytes)));
	}
}
