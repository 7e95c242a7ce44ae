/*
 * Keeps a map from parameters class to key creator, filled under a lock so each class maps to at
 * most one distinct creator. A static block builds the default registry holding one sa creator for
 * td2 parameters, and leaves the default null if that registration throws.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.HashMap;

public final class KeyCreatorRegistry {
    public static final KeyCreatorRegistry DEFAULT_REGISTRY;

    public final HashMap keyCreators = new HashMap();

    /**
     * Registering an equal creator again just overwrites the entry; a different creator for a
     * class already present throws before the put, leaving the map unchanged.
     */
    public final synchronized void registerKeyCreator(sa keyCreator, Class parametersClass) throws GeneralSecurityException {

        sa existingKeyCreator = (sa) keyCreators.get(parametersClass);
        if (existingKeyCreator != null && !existingKeyCreator.equals(keyCreator)) {
            throw new GeneralSecurityException(
                "Different key creator for parameters class " + parametersClass + " already inserted");
        }

        keyCreators.put(parametersClass, keyCreator);
    }

    static {
        sa keyCreator = new sa();
        KeyCreatorRegistry keyCreatorRegistry = new KeyCreatorRegistry();
        KeyCreatorRegistry registered;

        try {
            keyCreatorRegistry.registerKeyCreator(keyCreator, td2.class);
            registered = keyCreatorRegistry;
        } catch (GeneralSecurityException e) {
            oq5.k("unexpected error.", e);
            // The default registry stays unset when registration fails.
            registered = null;
        }
        DEFAULT_REGISTRY = registered;
    }
}
