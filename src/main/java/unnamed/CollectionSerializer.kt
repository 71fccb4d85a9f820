package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

/** The generic implementation of serialization of collections. */
sealed class CollectionSerializer<TElement : Any, TCollection : Any, TBuilder : Any> :
  KSerializer<TCollection> {
  /** Reads builder size from decoder and ensures that it has at least that size. */
  fun CompositeDecoder.readSize(builder: TBuilder): Int {
    val size = decodeCollectionSize(descriptor)
    builder.ensureCapacity(size)
    return size
  }

  override fun deserialize(decoder: Decoder): TCollection {
    return decodeInto(decoder, null)
  }

  /**
   * Decodes a collection, adding the elements to a builder made from [previous] when it is given.
   */
  fun decodeInto(decoder: Decoder, previous: TCollection?): TCollection {
    // With a previous collection, decoded elements are added after its existing ones instead of
    // replacing them.
    val builder = previous?.toBuilder() ?: createBuilder()
    // Decoder indexes count from zero, so they are offset by the existing size; with 3 existing
    // elements, index 0 lands at 3.
    val startIndex = builder.builderSize()
    val structure = decoder.beginStructure(descriptor)
    // Without sequential decoding the format gives each index in turn and ends with -1.
    if (!structure.decodeSequentially()) {
      while (true) {
        val index = structure.decodeElementIndex(descriptor)
        if (index == -1) break
        readElement(structure, startIndex + index, builder)
      }
    } else {
      // Sequential formats give the size up front, and reading it also reserves builder capacity.
      readAllElements(structure, builder, startIndex, structure.readSize(builder))
    }
    // endStructure must come after the last element is read and before the result is built.
    structure.endStructure(descriptor)
    return builder.toResult()
  }

  abstract fun createBuilder(): TBuilder
  abstract fun TBuilder.builderSize(): Int
  abstract fun TBuilder.ensureCapacity(size: Int)
  abstract fun TCollection.iteratorOf(): Iterator<TElement>
  abstract fun TCollection.collectionSize(): Int

  abstract fun readAllElements(
    structure: CompositeDecoder,
    builder: TBuilder,
    startIndex: Int,
    size: Int,
  )

  abstract fun readElement(
    structure: CompositeDecoder,
    index: Int,
    builder: TBuilder,
    checkIndex: Boolean = true,
  )

  abstract fun TCollection.toBuilder(): TBuilder
  abstract fun TBuilder.toResult(): TCollection
}
