/*
 * Throws an IllegalArgumentException naming the null parameter, plus the class and method taken
 * from a frame of the current thread's stack.
 */
package app.check;

import java.util.Arrays;

public class Preconditions {
    public static void checkParameterNotNull(String parameterName) {
        IllegalArgumentException e;
        // The class and method come from the frame at index 3 of the current thread's stack trace.
        e = new IllegalArgumentException(String.format("Parameter specified as non-null is null: " +
                        "method %s.%s, parameter %s",
                Thread.currentThread().getStackTrace()[3].getClassName(),
                Thread.currentThread().getStackTrace()[3].getMethodName(), parameterName));

        String className = Preconditions.class.getName();

        StackTraceElement[] stackTrace = e.getStackTrace();
        int index = -1;
        int count = stackTrace.length;

        // Finds the last frame belonging to Preconditions; if none is found, index stays -1 and
        // the whole trace is kept.
        for (int i = 0; i < count; i++) {
            if (className.equals(stackTrace[i].getClassName())) {
                index = i;
            }
        }

        // Drops every frame up to and including that one, so the thrown trace starts at the
        // caller.
        e.setStackTrace(Arrays.copyOfRange(stackTrace, index + 1, count));

        throw e;
    }
}
