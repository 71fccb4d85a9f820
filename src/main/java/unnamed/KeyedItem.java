/*
 * Item exposing a boxed, possibly null, Long id and a string key.
 */
package unnamed;

public interface KeyedItem {
    Long getId();

    String key();
}
