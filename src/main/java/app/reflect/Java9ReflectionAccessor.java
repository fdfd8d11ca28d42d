package app.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Accessor for Java 9 and later, where the module system may refuse access; a refusal leaves the
 * member as it is.
 */
final class Java9ReflectionAccessor extends ReflectionAccessor {

    @Override
    public void makeAccessible(AccessibleObject ao) {
        try {
            ao.setAccessible(true);
        } catch (RuntimeException e) {
            // left inaccessible, as on a platform that forbids it
        }
    }
}
