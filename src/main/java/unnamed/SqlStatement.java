/*
 * Interface declaring nothing, usable only as a marker type.
 */
package unnamed;

public interface SqlStatement {
}
