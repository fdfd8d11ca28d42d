package app.reflect;

import com.google.gson.internal.JavaVersion;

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
     * Picked once, when the class is initialized; a value of JavaVersion.getMajorJavaVersion() below 9 selects
     * PreJava9ReflectionAccessor.
     */
    public static final ReflectionAccessor INSTANCE =
            JavaVersion.getMajorJavaVersion() < 9 ? new PreJava9ReflectionAccessor() : new Java9ReflectionAccessor();

}
