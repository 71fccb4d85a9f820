/*
 * Represents a protobuf message whose one field, tag 1, is a repeated list of ResourceLogs, and
 * converts it to and from bytes through the Wire adapter held in ADAPTER. Instances are not
 * changed after construction: newBuilder seeds a Builder from the current list and unknown fields,
 * and build passes both back to the constructor. The adapter's decode fills a fresh Builder tag by
 * tag, while encode and encodedSize handle the same field followed by the kept unknown bytes.
 * equals and hashCode read both the list and the unknown fields; toString reads only the list.
 */
package io.opentelemetry.diskbuffering.proto.logs.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.ReverseProtoWriter;
import com.squareup.wire.WireField;

import java.io.IOException;
import java.util.List;

import unnamed.ByteString;
import unnamed.FieldEncoding;
import unnamed.ListHelper;
import unnamed.ProtoReader;
import unnamed.Syntax;

/**
 * LogsData holds logs data as a list of ResourceLogs.
 */
public final class LogsData extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * Passed to the Message superclass on every construction, so all instances share this one
	 * adapter.
	 */
	public static final ProtoAdapter ADAPTER = new ProtoAdapter_LogsData();

	/**
	 * An array of ResourceLogs.
	 */
	@WireField(adapter = "io.opentelemetry.diskbuffering.proto.logs.v1.ResourceLogs#ADAPTER", jsonName = "resourceLogs", label = WireField.Label.REPEATED, tag = 1)
	public final List<ResourceLogs> resource_logs;

	public LogsData(List<ResourceLogs> resource_logs) {
		this(resource_logs, ByteString.EMPTY);
	}

	/**
	 * Both ways of making an instance, directly or through Builder.build, end here; the unknown
	 * bytes go to Message and the list is stored in whatever form ListHelper.immutableCopyOf
	 * returns.
	 */
	public LogsData(List<ResourceLogs> resource_logs, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.resource_logs = ListHelper.immutableCopyOf("resource_logs", resource_logs);
	}

	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.resource_logs = ListHelper.mutableCopyOf(this.resource_logs);
		// Carrying the unknown fields over lets a message rebuilt from this builder still encode
		// bytes it did not recognise.
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	public static final class Builder extends Message.Builder {

		public List<ResourceLogs> resource_logs;

		public Builder() {
			resource_logs = ListHelper.newMutableList();
		}

		/**
		 * An array of ResourceLogs.
		 */
		public Builder resource_logs(List<ResourceLogs> resource_logs) {
			ListHelper.checkElementsNotNull(resource_logs);
			// The caller's list object itself becomes the builder's list, so changes the caller
			// makes to it before build are seen by build.
			this.resource_logs = resource_logs;
			return this;
		}

		@Override
		public LogsData build() {
			return new LogsData(resource_logs, super.buildUnknownFields());
		}
	}

	public static final class ProtoAdapter_LogsData extends ProtoAdapter<LogsData> {
		public ProtoAdapter_LogsData() {
			super(FieldEncoding.LENGTH_DELIMITED, LogsData.class, "type.googleapis.com/opentelemetry.proto.logs.v1.LogsData",
					Syntax.PROTO_3, null, "opentelemetry/proto/logs/v1/logs.proto");
		}

		@Override
		public int encodedSize(LogsData value) {
			return ResourceLogs.ADAPTER.asRepeated().encodedSizeWithTag(1, value.resource_logs)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, LogsData value) throws IOException {
			ResourceLogs.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.resource_logs);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public void encode(ReverseProtoWriter writer, LogsData value) throws IOException {
			// A ReverseProtoWriter fills its output from the end backwards, so writing the unknown
			// bytes first places them last, in the same order as the forward encode.
			writer.writeBytes(value.unknownFields());
			ResourceLogs.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.resource_logs);
		}

		@Override
		public LogsData decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			// nextTag returns -1 at the end of this message; each tag 1 entry appends one element,
			// so three such entries give a three-element list in wire order, and any other tag is
			// kept as an unknown field.
			for (int tag; (tag = reader.nextTag()) != -1;) {
				switch (tag) {
				case 1:
					builder.resource_logs.add((ResourceLogs) ResourceLogs.ADAPTER.decode(reader));
					break;
				default:
					reader.readUnknownField(tag);
				}
			}
			// The token from beginMessage must be handed back here to close this message and
			// collect the unknown fields read in the loop.
			builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
			return builder.build();
		}

		@Override
		public LogsData redact(LogsData value) {
			Builder builder = value.newBuilder();
			ListHelper.redactElements(builder.resource_logs, ResourceLogs.ADAPTER);
			// Unknown bytes are dropped entirely, while each list element is redacted by its own
			// adapter.
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof LogsData)) {
			return false;
		}
		LogsData o = (LogsData) other;
		return unknownFields().equals(o.unknownFields()) && resource_logs.equals(o.resource_logs);
	}

	@Override
	public int hashCode() {
		// The inherited hashCode field caches the value, with 0 meaning not yet computed; for
		// unknown-field hash 5 and list hash 2 the result is 5*37+2 = 187. A real hash of 0 is
		// recomputed on every call.
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + resource_logs.hashCode();
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (!resource_logs.isEmpty()) {
			builder.append(", resource_logs=");
			builder.append(resource_logs);
		}
		// Each appended field starts with ", ", and replace swaps those two characters for the
		// class prefix; with an empty list the builder is empty, replace only inserts the prefix,
		// and the result is LogsData{}.
		return builder.replace(0, 2, "LogsData{").append('}').toString();
	}
}
