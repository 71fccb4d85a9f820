/*
 * Holds a list of ResourceSpans as the repeated tag 1 field of a protobuf message and supplies the
 * Wire adapter that reads and writes it. Builder is the mutable side: decode fills one field by
 * field, and newBuilder seeds one from an existing message so a changed copy can be built. Bytes
 * whose tags the decoder does not recognise travel with the message as unknown fields and are
 * written back by both encode methods. The adapter's redact builds a copy with each element
 * redacted and the unknown fields removed.
 */
package io.opentelemetry.diskbuffering.proto.trace.v1;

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
 * TracesData holds traces data as a list of ResourceSpans.
 */
public final class TracesData extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * Every constructor hands this one adapter to Message, so all instances share it.
	 */
	public static final ProtoAdapter ADAPTER = new ProtoAdapter_TracesData();

	/**
	 * An array of ResourceSpans.
	 */
	@WireField(adapter = "io.opentelemetry.diskbuffering.proto.trace.v1.ResourceSpans#ADAPTER", jsonName = "resourceSpans", label = WireField.Label.REPEATED, tag = 1)
	public final List<ResourceSpans> resource_spans;

	public TracesData(List<ResourceSpans> resource_spans) {
		this(resource_spans, ByteString.EMPTY);
	}

	public TracesData(List<ResourceSpans> resource_spans, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		// Builder.build and the shorter constructor both reach this one, so the list always goes
		// through ListHelper.immutableCopyOf before it is stored.
		this.resource_spans = ListHelper.immutableCopyOf("resource_spans", resource_spans);
	}

	public Builder newBuilder() {
		Builder builder = new Builder();
		// The list comes from ListHelper.mutableCopyOf, so a builder made here can be changed and
		// built again without going through this message's own field.
		builder.resource_spans = ListHelper.mutableCopyOf(this.resource_spans);
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	public static final class Builder extends Message.Builder {

		public List<ResourceSpans> resource_spans;

		public Builder() {
			resource_spans = ListHelper.newMutableList();
		}

		/**
		 * An array of ResourceSpans.
		 */
		public Builder resource_spans(List<ResourceSpans> resource_spans) {
			ListHelper.checkElementsNotNull(resource_spans);
			// The caller's list is stored by reference, so later edits to it before build are
			// reflected in the built message.
			this.resource_spans = resource_spans;
			return this;
		}

		@Override
		public TracesData build() {
			return new TracesData(resource_spans, super.buildUnknownFields());
		}
	}

	public static final class ProtoAdapter_TracesData extends ProtoAdapter<TracesData> {
		public ProtoAdapter_TracesData() {
			super(FieldEncoding.LENGTH_DELIMITED, TracesData.class,
					"type.googleapis.com/opentelemetry.proto.trace.v1.TracesData", Syntax.PROTO_3, null,
					"opentelemetry/proto/trace/v1/trace.proto");
		}

		@Override
		public int encodedSize(TracesData value) {
			return ResourceSpans.ADAPTER.asRepeated().encodedSizeWithTag(1, value.resource_spans)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, TracesData value) throws IOException {
			// Unknown bytes follow all the tag 1 entries, so a decoded message keeps its
			// unrecognised fields when encoded again.
			ResourceSpans.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.resource_spans);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public void encode(ReverseProtoWriter writer, TracesData value) throws IOException {
			// A ReverseProtoWriter writes back to front, so emitting unknown bytes first places
			// them after the spans in the final output.
			writer.writeBytes(value.unknownFields());
			ResourceSpans.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.resource_spans);
		}

		@Override
		public TracesData decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			// nextTag gives -1 once the message ends; each tag 1 entry decodes and appends one
			// ResourceSpans, so entries keep their wire order, and other tags are read as unknown
			// fields.
			for (int tag; (tag = reader.nextTag()) != -1;) {
				switch (tag) {
				case 1:
					builder.resource_spans.add((ResourceSpans) ResourceSpans.ADAPTER.decode(reader));
					break;
				default:
					reader.readUnknownField(tag);
				}
			}
			// Closing with the beginMessage token returns the unknown bytes skipped in the loop,
			// which are attached before build.
			builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
			return builder.build();
		}

		@Override
		public TracesData redact(TracesData value) {
			Builder builder = value.newBuilder();
			ListHelper.redactElements(builder.resource_spans, ResourceSpans.ADAPTER);
			// Clearing unknown fields means none of the raw bytes survive redaction, while each
			// span list element is redacted by its own adapter.
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof TracesData)) {
			return false;
		}
		TracesData o = (TracesData) other;
		// Equality needs both the same unknown bytes and an equal ResourceSpans list.
		return unknownFields().equals(o.unknownFields()) && resource_spans.equals(o.resource_spans);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			// The inherited hashCode field caches the result; for unknown-field hash 3 and list
			// hash 7 it is 3*37+7 = 118, and a result of 0 is recomputed each call.
			result = result * 37 + resource_spans.hashCode();
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (!resource_spans.isEmpty()) {
			builder.append(", resource_spans=");
			builder.append(resource_spans);
		}
		// replace turns the leading ", " into the class prefix; with no spans nothing was
		// appended, so the output is just TracesData{}.
		return builder.replace(0, 2, "TracesData{").append('}').toString();
	}
}
