/*
 * Declares one method through which an implementer supplies a byte array.
 */
package unnamed;

public interface ByteSource
{
  public abstract byte[] getBytes();
}
