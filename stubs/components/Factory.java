// Stand-in for Firebase components' ComponentFactory.
package components;

import lookup.Dependencies;

public interface Factory {
    Object create(Dependencies dependencies);
}
