/*
 * Thrift struct for one session: an id and an ordered list of page names, written as a Thrift list
 * of strings. addToPages adds pages one at a time and creates the list on first use.
 */
package com.umeng.core.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * A session: its id and the names of the pages viewed in it.
 */
public class Session implements TSerializable {
	private static final TStruct STRUCT_DESC = new TStruct("Session");
	private static final TField ID_FIELD_DESC = new TField("id", TType.STRING, (short) 1);
	private static final TField PAGES_FIELD_DESC = new TField("pages", TType.LIST, (short) 2);

	public String id;
	public List<String> pages;

	public Session() {
	}

	public Session(String id) {
		this.id = id;
	}

	public void addToPages(String page) {
		if (pages == null) {
			pages = new ArrayList<String>();
		}
		pages.add(page);
	}

	/**
	 * Null-safe: a session with no pages reports 0.
	 */
	public int getPagesSize() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public void read(TProtocol prot) throws TException {
		prot.readStructBegin();
		for (TField field = prot.readFieldBegin(); field.type != TType.STOP; field = prot.readFieldBegin()) {
			if (field.id == 1 && field.type == TType.STRING) {
				id = prot.readString();
			} else if (field.id == 2 && field.type == TType.LIST) {
				// Each element is a plain string, so the protocol's own readString serves as the
				// element reader.
				pages = Fields.readList(prot, TProtocol::readString);
			} else {
				TProtocolUtil.skip(prot, field.type);
			}
		}
		prot.readStructEnd();
	}

	@Override
	public void write(TProtocol prot) throws TException {
		prot.writeStructBegin(STRUCT_DESC);
		if (id != null) {
			prot.writeFieldBegin(ID_FIELD_DESC);
			prot.writeString(id);
		}
		// Pages are written here rather than through Fields.writeList, which writes only struct
		// elements; an empty list is still written, with size 0.
		if (pages != null) {
			prot.writeFieldBegin(PAGES_FIELD_DESC);
			prot.writeListBegin(new TList(TType.STRING, pages.size()));
			for (String page : pages) {
				prot.writeString(page);
			}
		}
		prot.writeFieldStop();
		prot.writeStructEnd();
	}
}
