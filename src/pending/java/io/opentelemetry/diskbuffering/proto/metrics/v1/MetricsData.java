/*
 * Models a protobuf message holding a single repeated field, tag 1, of ResourceMetrics, with the
 * nested adapter doing all byte-level reading and writing. A message is built once, through the
 * constructor or Builder.build, and not modified afterwards; newBuilder is the route to a changed
 * copy. Decoding collects entries into a Builder, keeps unrecognised tags as raw unknown bytes,
 * and builds at the end. Encoding writes the list and then those unknown bytes, so a decoded
 * message can be written back without losing them.
 */
package io.opentelemetry.diskbuffering.proto.metrics.v1;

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
 * MetricsData holds metrics data as a list of ResourceMetrics.
 */
public final class MetricsData extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * Every instance hands this same adapter to Message through the constructor.
	 */
	public static final ProtoAdapter ADAPTER = new ProtoAdapter_MetricsData();

	/**
	 * An array of ResourceMetrics.
	 */
	@WireField(adapter = "io.opentelemetry.diskbuffering.proto.metrics.v1.ResourceMetrics#ADAPTER", jsonName = "resourceMetrics", label = WireField.Label.REPEATED, tag = 1)
	public final List<ResourceMetrics> resource_metrics;

	public MetricsData(List<ResourceMetrics> resource_metrics) {
		this(resource_metrics, ByteString.EMPTY);
	}

	/**
	 * The single-argument constructor and Builder.build both finish here, so the list always
	 * passes through ListHelper.immutableCopyOf before being stored.
	 */
	public MetricsData(List<ResourceMetrics> resource_metrics, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.resource_metrics = ListHelper.immutableCopyOf("resource_metrics", resource_metrics);
	}

	public Builder newBuilder() {
		Builder builder = new Builder();
		// The builder gets its list from ListHelper.mutableCopyOf and inherits the unknown fields,
		// so build on an unchanged builder gives a message equal to this one.
		builder.resource_metrics = ListHelper.mutableCopyOf(this.resource_metrics);
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	public static final class Builder extends Message.Builder {

		public List<ResourceMetrics> resource_metrics;

		public Builder() {
			resource_metrics = ListHelper.newMutableList();
		}

		/**
		 * An array of ResourceMetrics.
		 */
		public Builder resource_metrics(List<ResourceMetrics> resource_metrics) {
			ListHelper.checkElementsNotNull(resource_metrics);
			// The list passed in is kept by reference, not rebuilt, until build hands it to the
			// constructor.
			this.resource_metrics = resource_metrics;
			return this;
		}

		@Override
		public MetricsData build() {
			return new MetricsData(resource_metrics, super.buildUnknownFields());
		}
	}

	public static final class ProtoAdapter_MetricsData extends ProtoAdapter<MetricsData> {
		public ProtoAdapter_MetricsData() {
			super(FieldEncoding.LENGTH_DELIMITED, MetricsData.class,
					"type.googleapis.com/opentelemetry.proto.metrics.v1.MetricsData", Syntax.PROTO_3, null,
					"opentelemetry/proto/metrics/v1/metrics.proto");
		}

		@Override
		public int encodedSize(MetricsData value) {
			// The total is the tagged repeated field plus the raw length of the unknown bytes,
			// which encode writes without any tag of its own.
			return ResourceMetrics.ADAPTER.asRepeated().encodedSizeWithTag(1, value.resource_metrics)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, MetricsData value) throws IOException {
			ResourceMetrics.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.resource_metrics);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public void encode(ReverseProtoWriter writer, MetricsData value) throws IOException {
			// Because a ReverseProtoWriter builds its output back to front, the unknown bytes are
			// written first here to land after the metrics entries.
			writer.writeBytes(value.unknownFields());
			ResourceMetrics.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.resource_metrics);
		}

		@Override
		public MetricsData decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			// The loop ends when nextTag returns -1; tag 1 adds one decoded ResourceMetrics per
			// occurrence, and every other tag is skipped into the unknown-field buffer.
			for (int tag; (tag = reader.nextTag()) != -1;) {
				switch (tag) {
				case 1:
					builder.resource_metrics.add((ResourceMetrics) ResourceMetrics.ADAPTER.decode(reader));
					break;
				default:
					reader.readUnknownField(tag);
				}
			}
			// endMessageAndGetUnknownFields needs the token from beginMessage to close the right
			// message and return the bytes skipped by readUnknownField.
			builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
			return builder.build();
		}

		@Override
		public MetricsData redact(MetricsData value) {
			Builder builder = value.newBuilder();
			// Elements are redacted through the ResourceMetrics adapter, and the unknown bytes are
			// removed rather than redacted.
			ListHelper.redactElements(builder.resource_metrics, ResourceMetrics.ADAPTER);
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof MetricsData)) {
			return false;
		}
		MetricsData o = (MetricsData) other;
		// Unknown fields are part of equality, so two messages with the same list but different
		// unknown bytes are not equal.
		return unknownFields().equals(o.unknownFields()) && resource_metrics.equals(o.resource_metrics);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			// The result is stored in the inherited hashCode field and reused while it is
			// non-zero; with unknown-field hash 1 and list hash 4 it is 1*37+4 = 41.
			result = result * 37 + resource_metrics.hashCode();
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (!resource_metrics.isEmpty()) {
			builder.append(", resource_metrics=");
			builder.append(resource_metrics);
		}
		// The leading ", " of the first field is replaced by the class prefix; an empty list
		// leaves the builder empty, so the output is MetricsData{}.
		return builder.replace(0, 2, "MetricsData{").append('}').toString();
	}
}
