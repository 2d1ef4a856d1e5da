/*
 * Thrift struct that bundles everything sent in one upload: a Header, eight string maps of context
 * info, lists of Session and EventBatch, and a LogEntry. read and write go field by field, using
 * Fields for maps, lists and nested structs. write skips null fields, and read skips unknown or
 * mistyped ones. validate checks only that appInfo and deviceInfo are present and that a present
 * header is valid; neither read nor write calls it.
 */
package com.umeng.core.model;

import com.umeng.data.model.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * What is cached and uploaded at once: a header, the collected info, sessions, event batches and a
 * log entry. appInfo and deviceInfo are required.
 */
public class Envelope implements TSerializable {
	/**
	 * The field ids here must match the ids tested in read; changing one breaks reading of
	 * envelopes written before.
	 */
	private static final TStruct STRUCT_DESC = new TStruct("Envelope");
	private static final TField HEADER_FIELD_DESC = new TField("header", TType.STRUCT, (short) 1);
	private static final TField CONTROL_FIELD_DESC = new TField("control", TType.MAP, (short) 2);
	private static final TField TRACKING_FIELD_DESC = new TField("tracking", TType.MAP, (short) 3);
	private static final TField APP_INFO_FIELD_DESC = new TField("appInfo", TType.MAP, (short) 4);
	private static final TField DEVICE_INFO_FIELD_DESC = new TField("deviceInfo", TType.MAP, (short) 5);
	private static final TField NETWORK_INFO_FIELD_DESC = new TField("networkInfo", TType.MAP, (short) 6);
	private static final TField MISC_INFO_FIELD_DESC = new TField("miscInfo", TType.MAP, (short) 7);
	private static final TField CLIENT_STATS_FIELD_DESC = new TField("clientStats", TType.MAP, (short) 8);
	private static final TField USER_INFO_FIELD_DESC = new TField("userInfo", TType.MAP, (short) 9);
	private static final TField SESSIONS_FIELD_DESC = new TField("sessions", TType.LIST, (short) 10);
	private static final TField BATCHES_FIELD_DESC = new TField("batches", TType.LIST, (short) 11);
	private static final TField LOG_ENTRY_FIELD_DESC = new TField("logEntry", TType.STRUCT, (short) 12);

	/**
	 * All fields are public and nullable; null means absent, and an absent field is not written.
	 */
	public Header header;
	public Map<String, String> control;
	public Map<String, String> tracking;
	public Map<String, String> appInfo;
	public Map<String, String> deviceInfo;
	public Map<String, String> networkInfo;
	public Map<String, String> miscInfo;
	public Map<String, String> clientStats;
	public Map<String, String> userInfo;
	public List<Session> sessions;
	public List<EventBatch> batches;
	public LogEntry logEntry;

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public Map<String, String> getControl() {
		return control;
	}

	public void setControl(Map<String, String> control) {
		this.control = control;
	}

	public Map<String, String> getTracking() {
		return tracking;
	}

	public void setTracking(Map<String, String> tracking) {
		this.tracking = tracking;
	}

	public void setAppInfo(Map<String, String> appInfo) {
		this.appInfo = appInfo;
	}

	public void setDeviceInfo(Map<String, String> deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setNetworkInfo(Map<String, String> networkInfo) {
		this.networkInfo = networkInfo;
	}

	public void setMiscInfo(Map<String, String> miscInfo) {
		this.miscInfo = miscInfo;
	}

	public void setClientStats(Map<String, String> clientStats) {
		this.clientStats = clientStats;
	}

	public void setUserInfo(Map<String, String> userInfo) {
		this.userInfo = userInfo;
	}

	public List<Session> getSessions() {
		return sessions;
	}

	public void setSessions(List<Session> sessions) {
		this.sessions = sessions;
	}

	/**
	 * Presence is nullness, so an empty list counts as set and is written with size 0.
	 */
	public boolean isSetSessions() {
		return sessions != null;
	}

	public int getSessionsSize() {
		return sessions == null ? 0 : sessions.size();
	}

	/**
	 * Creates the list lazily, so an envelope with no sessions writes no sessions field.
	 */
	public void addToSessions(Session session) {
		if (sessions == null) {
			sessions = new ArrayList<Session>();
		}
		sessions.add(session);
	}

	public List<EventBatch> getBatches() {
		return batches;
	}

	public void setBatches(List<EventBatch> batches) {
		this.batches = batches;
	}

	public boolean isSetBatches() {
		return batches != null;
	}

	public void addToBatches(EventBatch batch) {
		if (batches == null) {
			batches = new ArrayList<EventBatch>();
		}
		batches.add(batch);
	}

	public void setLogEntry(LogEntry logEntry) {
		this.logEntry = logEntry;
	}

	public boolean isSetLogEntry() {
		return logEntry != null;
	}

	/**
	 * Required fields are checked only for presence; an empty map passes.
	 */
	public void validate() throws TException {
		if (appInfo == null) {
			throw new TProtocolException("Required field 'appInfo' was not present! Struct: " + toString());
		}
		if (deviceInfo == null) {
			throw new TProtocolException("Required field 'deviceInfo' was not present! Struct: " + toString());
		}
		// header is optional here; a present header is validated and fails when its identity is
		// null.
		if (header != null) {
			header.validate();
		}
	}

	@Override
	public void read(TProtocol prot) throws TException {
		prot.readStructBegin();
		// Reads fields until STOP and matches each by both id and type, so a field with a known id
		// but another wire type is skipped, not misread.
		for (TField field = prot.readFieldBegin(); field.type != TType.STOP; field = prot.readFieldBegin()) {
			// Ids 2 to 9 are all string maps, so the map is read once and then placed by id, e.g.
			// id 6 lands in networkInfo; the default branch can only be id 9.
			if (field.type == TType.MAP && field.id >= 2 && field.id <= 9) {
				Map<String, String> map = Fields.readMap(prot);
				switch (field.id) {
				case 2: control = map; break;
				case 3: tracking = map; break;
				case 4: appInfo = map; break;
				case 5: deviceInfo = map; break;
				case 6: networkInfo = map; break;
				case 7: miscInfo = map; break;
				case 8: clientStats = map; break;
				default: userInfo = map;
				}
			} else if (field.id == 1 && field.type == TType.STRUCT) {
				header = new Header();
				header.read(prot);
			} else if (field.id == 10 && field.type == TType.LIST) {
				// Each element becomes a new Session; a list already set is replaced, not merged.
				sessions = Fields.readList(prot, p -> {
					Session session = new Session();
					session.read(p);
					return session;
				});
			} else if (field.id == 11 && field.type == TType.LIST) {
				batches = Fields.readList(prot, p -> {
					EventBatch batch = new EventBatch();
					batch.read(p);
					return batch;
				});
			} else if (field.id == 12 && field.type == TType.STRUCT) {
				logEntry = new LogEntry();
				logEntry.read(prot);
			} else {
				// Skipping unknown fields lets envelopes that carry extra fields still be read.
				TProtocolUtil.skip(prot, field.type);
			}
		}
		prot.readStructEnd();
	}

	@Override
	public void write(TProtocol prot) throws TException {
		prot.writeStructBegin(STRUCT_DESC);
		// Fields go out in id order; each helper writes nothing for a null value.
		Fields.writeStruct(prot, HEADER_FIELD_DESC, header);
		Fields.writeMap(prot, CONTROL_FIELD_DESC, control);
		Fields.writeMap(prot, TRACKING_FIELD_DESC, tracking);
		Fields.writeMap(prot, APP_INFO_FIELD_DESC, appInfo);
		Fields.writeMap(prot, DEVICE_INFO_FIELD_DESC, deviceInfo);
		Fields.writeMap(prot, NETWORK_INFO_FIELD_DESC, networkInfo);
		Fields.writeMap(prot, MISC_INFO_FIELD_DESC, miscInfo);
		Fields.writeMap(prot, CLIENT_STATS_FIELD_DESC, clientStats);
		Fields.writeMap(prot, USER_INFO_FIELD_DESC, userInfo);
		Fields.writeList(prot, SESSIONS_FIELD_DESC, sessions);
		Fields.writeList(prot, BATCHES_FIELD_DESC, batches);
		Fields.writeStruct(prot, LOG_ENTRY_FIELD_DESC, logEntry);
		// The stop marker ends the struct so read's field loop terminates.
		prot.writeFieldStop();
		prot.writeStructEnd();
	}
}
