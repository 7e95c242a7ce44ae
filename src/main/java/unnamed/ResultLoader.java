/*
 * Contract for loading a result for a LoadRequest, given a continuation.
 */
package unnamed;

abstract public interface ResultLoader {
   public Object load(LoadRequest request, dramerex.ut1 continuation);
}
