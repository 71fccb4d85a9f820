/*
 * Serializer contract that also exposes child and type-parameter serializer arrays; the nested
 * helper ignores its argument and returns the shared SerializerArrays.EMPTY.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public interface GeneratedSerializer extends KSerializer {

    public static abstract class GeneratedSerializerDefaults {
        public static KSerializer[] emptySerializers(GeneratedSerializer generatedSerializer) {
            return SerializerArrays.EMPTY;
        }
    }

    KSerializer[] childSerializers();

    KSerializer[] typeParametersSerializers();
}
