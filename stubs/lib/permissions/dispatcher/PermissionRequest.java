// Stand-in for the PermissionsDispatcher runtime (permissions.dispatcher), which the registry serves only
// for androidx: the app holds hand-written dispatchers, so only the runtime pieces they use are here.
package permissions.dispatcher;

/** Handed to an @OnShowRationale method: proceed() asks the system again, cancel() gives up. */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
