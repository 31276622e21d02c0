/*
 * Adds nothing to ActivityLifecycleListener and only passes the connector to the parent
 * constructor.
 */
package unnamed;

/** ActivityLifecycleListener of a process that reaches the analytics SDK through its service. */
class ServiceLifecycleListener extends ActivityLifecycleListener {
    ServiceLifecycleListener(ServiceConnector connector) {
        super(connector);
    }
}
