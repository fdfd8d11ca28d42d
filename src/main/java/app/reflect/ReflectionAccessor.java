package app.reflect;

import com.google.gson.internal.l;

import java.lang.reflect.AccessibleObject;

/**
 * Makes reflective members accessible, with an implementation chosen by the Java version.
 */
public abstract class ReflectionAccessor {

    /**
     * Make the specified object accessible.
     *
     * @param ao the member to make accessible.
     */
    public abstract void makeAccessible(AccessibleObject ao);

    /**
     * Picked once, when the class is initialized; a value of l.a below 9 selects
     * PreJava9ReflectionAccessor.
     */
    public static final ReflectionAccessor INSTANCE =
            l.a < 9 ? new PreJava9ReflectionAccessor() : new Java9ReflectionAccessor();

}
