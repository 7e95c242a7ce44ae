/*
 * Holds a string key with a Long value; equality and hashing use both fields.
 */
package unnamed;

public final class Preference {
  public final Long value;
  public final String key;
  
  public Preference(String key, Long value) {
    this.key = key;
    this.value = value;
  }
  
  @Override
  public final boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof Preference) {
        Preference preference = (Preference) obj;
        // Both fields are dereferenced, so a null key or value throws here and in hashCode.
        return key.equals(preference.key) && value.equals(preference.value);
      }
      return false;
    }
    return true;
  }
  
  @Override
  public final int hashCode() {
    return (key.hashCode() * 31) + value.hashCode();
  }
  
  @Override
  public final String toString() {
    return "Preference(key=" + key + ", value=" + value + ')';
  }
}
