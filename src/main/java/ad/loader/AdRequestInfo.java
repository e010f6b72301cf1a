/*
 * Declares one accessor that returns a request's ad count.
 */
package ad.loader;

public interface AdRequestInfo {
  public int getAdNum();
}
