/*
 * Thrift struct grouping three lists under an app key: events, counters and timers, all holding
 * core Event objects. They differ only in field id, and one shared reader builds the Event objects
 * for all three on read. A null key or a null list is left out on write, and read skips any field
 * whose id and type don't match.
 */
package com.umeng.core.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * The events, counters and timers collected for one app key.
 */
public class EventBatch implements TSerializable {
	private static final TStruct STRUCT_DESC = new TStruct("EventBatch");
	private static final TField APP_KEY_FIELD_DESC = new TField("appKey", TType.STRING, (short) 1);
	private static final TField EVENTS_FIELD_DESC = new TField("events", TType.LIST, (short) 2);
	private static final TField COUNTERS_FIELD_DESC = new TField("counters", TType.LIST, (short) 3);
	private static final TField TIMERS_FIELD_DESC = new TField("timers", TType.LIST, (short) 4);
	/**
	 * One stateless reader is shared by the three list fields; it builds a fresh Event per
	 * element.
	 */
	private static final Fields.Reader<Event> EVENT_READER = prot -> {
		Event event = new Event();
		event.read(prot);
		return event;
	};

	public String appKey;
	public List<Event> events;
	public List<Event> counters;
	public List<Event> timers;

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public boolean isSetAppKey() {
		return appKey != null;
	}

	/**
	 * Only events has an add method; counters and timers are assigned as whole lists.
	 */
	public void addEvent(Event event) {
		if (events == null) {
			events = new ArrayList<Event>();
		}
		events.add(event);
	}

	public List<Event> getEvents() {
		return events;
	}

	public void setEvents(List<Event> events) {
		this.events = events;
	}

	/**
	 * An empty list counts as set; only null counts as absent.
	 */
	public boolean isSetEvents() {
		return events != null;
	}

	/**
	 * Size helpers return 0 for a null list, so callers need no null check.
	 */
	public int getEventsSize() {
		return events == null ? 0 : events.size();
	}

	public List<Event> getCounters() {
		return counters;
	}

	public void setCounters(List<Event> counters) {
		this.counters = counters;
	}

	public boolean isSetCounters() {
		return counters != null;
	}

	public int getCountersSize() {
		return counters == null ? 0 : counters.size();
	}

	public List<Event> getTimers() {
		return timers;
	}

	public void setTimers(List<Event> timers) {
		this.timers = timers;
	}

	public boolean isSetTimers() {
		return timers != null;
	}

	public int getTimersSize() {
		return timers == null ? 0 : timers.size();
	}

	@Override
	public void read(TProtocol prot) throws TException {
		prot.readStructBegin();
		// Fields 2 to 4 are all lists of Event, told apart only by id; a list at any other id is
		// skipped.
		for (TField field = prot.readFieldBegin(); field.type != TType.STOP; field = prot.readFieldBegin()) {
			if (field.id == 1 && field.type == TType.STRING) {
				appKey = prot.readString();
			} else if (field.id == 2 && field.type == TType.LIST) {
				events = Fields.readList(prot, EVENT_READER);
			} else if (field.id == 3 && field.type == TType.LIST) {
				counters = Fields.readList(prot, EVENT_READER);
			} else if (field.id == 4 && field.type == TType.LIST) {
				timers = Fields.readList(prot, EVENT_READER);
			} else {
				TProtocolUtil.skip(prot, field.type);
			}
		}
		prot.readStructEnd();
	}

	@Override
	public void write(TProtocol prot) throws TException {
		prot.writeStructBegin(STRUCT_DESC);
		// appKey goes first when present, then the three lists in id order; Fields.writeList skips
		// each null list.
		if (appKey != null) {
			prot.writeFieldBegin(APP_KEY_FIELD_DESC);
			prot.writeString(appKey);
		}
		Fields.writeList(prot, EVENTS_FIELD_DESC, events);
		Fields.writeList(prot, COUNTERS_FIELD_DESC, counters);
		Fields.writeList(prot, TIMERS_FIELD_DESC, timers);
		prot.writeFieldStop();
		prot.writeStructEnd();
	}
}
