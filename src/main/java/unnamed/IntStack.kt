/*
 * Growable stack of ints backed by an array that starts with ten slots and doubles when full, so
 * push is amortized constant time.
 */
package unnamed

internal class IntStack {
  private var _size = 0
  private var elements = IntArray(10)

  fun clear() {
    this._size = 0
  }

  fun size(): Int = this._size

  fun indexOf(value: Int): Int {
    for (i in 0..<this._size) {
      if (this.elements[i] == value) {
        return i
      }
    }
    return -1
  }

  fun isEmpty(): Boolean = this._size == 0

  /**
   * Callers must check the size first: peek needs at least one element and peekSecond needs two,
   * or the array index is out of range.
   */
  fun peek(): Int = this.elements[this._size - 1]

  operator fun get(index: Int): Int = this.elements[index]

  fun peekSecond(): Int = this.elements[this._size - 2]

  fun peekOrDefault(defaultValue: Int): Int = if (this._size > 0) this.peek() else defaultValue

  fun pop(): Int = this.elements[--this._size]

  fun push(value: Int) {
    if (this._size >= this.elements.size) {
      val newElements = this.elements.copyOf(this.elements.size * 2)
      this.elements = newElements
    }

    this.elements[this._size++] = value
  }
}
