// Stand-in for the PermissionsDispatcher runtime (permissions.dispatcher), which the registry serves only
// for androidx: the app holds hand-written dispatchers, so only the runtime pieces they use are here.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnNeverAskAgain {
    String[] value();
}
