// Stand-in for Gson's internal ObjectConstructor: makes one instance (create).
package json.internal;

public interface InstanceFactory {
    Object create();
}
