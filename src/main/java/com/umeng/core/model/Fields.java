/*
 * Shared Thrift helpers for the core model structs. The write helpers emit a field header and body
 * only when the value is non-null. The read helpers rebuild a collection from the count in its
 * header. Reader lets each list element type supply its own decoding.
 */
package com.umeng.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TType;

/**
 * Writes and reads the lists and string maps of this package's structs. Null fields are left out.
 */
final class Fields {

	/**
	 * Turns the protocol's next value into one element; a method reference such as
	 * TProtocol::readString fits.
	 */
	interface Reader<T> {
		T read(TProtocol prot) throws TException;
	}

	static void writeStruct(TProtocol prot, TField desc, TSerializable struct) throws TException {
		if (struct != null) {
			prot.writeFieldBegin(desc);
			struct.write(prot);
		}
	}

	static void writeMap(TProtocol prot, TField desc, Map<String, String> map) throws TException {
		if (map != null) {
			prot.writeFieldBegin(desc);
			prot.writeMapBegin(new TMap(TType.STRING, TType.STRING, map.size()));
			for (Map.Entry<String, String> entry : map.entrySet()) {
				prot.writeString(entry.getKey());
				prot.writeString(entry.getValue());
			}
		}
	}

	static Map<String, String> readMap(TProtocol prot) throws TException {
		TMap header = prot.readMapBegin();
		// Capacity is twice the entry count so the map need not resize, e.g. 5 entries ask for 10,
		// which HashMap rounds up to 16.
		Map<String, String> map = new HashMap<String, String>(2 * header.size);
		for (int i = 0; i < header.size; i++) {
			// The key is read before the value because Java evaluates arguments left to right,
			// matching the order writeMap writes them.
			map.put(prot.readString(), prot.readString());
		}
		return map;
	}

	static void writeList(TProtocol prot, TField desc, List<? extends TSerializable> list) throws TException {
		if (list != null) {
			prot.writeFieldBegin(desc);
			// Elements are written as structs, so this helper fits only lists of TSerializable,
			// not Session's list of strings.
			prot.writeListBegin(new TList(TType.STRUCT, list.size()));
			for (TSerializable element : list) {
				element.write(prot);
			}
		}
	}

	static <T> List<T> readList(TProtocol prot, Reader<T> reader) throws TException {
		TList header = prot.readListBegin();
		List<T> list = new ArrayList<T>(header.size);
		for (int i = 0; i < header.size; i++) {
			list.add(reader.read(prot));
		}
		return list;
	}
}
