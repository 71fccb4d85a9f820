/*
 * Holds up to four optional ConfigValue slots and compares them by value, so instances with equal
 * slots are equal and share a hash.
 */
package unnamed

class ConfigValueQuadruple(
   val first: ConfigValue? = null,
   val second: ConfigValue? = null,
   val third: ConfigValue? = null,
   val fourth: ConfigValue? = null
) {
   override fun equals(other: Any?): Boolean {
      if (this === other) {
         return true
      }
      if (other !is ConfigValueQuadruple) {
         return false
      }
      return first == other.first &&
         second == other.second &&
         third == other.third &&
         fourth == other.fourth
   }

   override fun hashCode(): Int {
      // Null slots count as 0, and order matters: slot hashes 1, 2, 3, 4 give ((1*31+2)*31+3)*31+4
      // = 31810.
      var result = first?.hashCode() ?: 0
      result = result * 31 + (second?.hashCode() ?: 0)
      result = result * 31 + (third?.hashCode() ?: 0)
      result = result * 31 + (fourth?.hashCode() ?: 0)
      return result
   }
}
