/*
 * Marks the collaborators that Setup creates once per verification run and joins through their
 * @Extension fields.
 */
package di.gloss.partypes.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface PluginUtil {
}
