/*
 * Orders strings against a reference list, and mode picks one of two rules.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

public final class ListOrderComparator implements Comparator {
  public final byte mode;
  public final List order;
  
  public ListOrderComparator(List order, byte mode) {
    this.mode = mode;
    this.order = order;
  }
  
  @Override
  public final int compare(Object obj1, Object obj2) {
    // In mode 0, strings are ranked by their index in the list. With order [b, a], b sorts before
    // a, and any unlisted string sorts after both.
    switch(mode) {
      case 0: {
        // strings missing from the list sort last
        Integer integer = Integer.valueOf(order.indexOf((String) obj1));
        if (integer.intValue() < 0) {
          integer = null;
        }
        Comparable comparable = Integer.valueOf(integer != null ? integer.intValue() : Integer.MAX_VALUE);
        
        Integer integer1 = Integer.valueOf(order.indexOf((String) obj2));
        if (integer1.intValue() < 0) {
          integer1 = null;
        }
        return comparable.compareTo(Integer.valueOf(integer1 != null ? integer1.intValue() : Integer.MAX_VALUE));
      }
      default: {
        // strings contained in the list sort first
        String str1 = (String) obj1;
        String str2 = (String) obj2;
        // In any other mode, listed strings come before unlisted ones. Two listed or two unlisted
        // strings fall back to natural order, so list position plays no part.
        return order.contains(str1) ? !order.contains(str2) ? -1 : str1.compareTo(str2) : order.contains(str2) ? 1 : str1.compareTo(str2);
      }
    }
  }
}
