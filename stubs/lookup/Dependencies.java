// Stand-in for Firebase components' ComponentContainer, handed to a ComponentFactory.
package lookup;

/**
 * This is empty here, while Firebase's ComponentContainer declares get and getProvider for looking
 * up dependencies.
 */
public interface Dependencies {
}
