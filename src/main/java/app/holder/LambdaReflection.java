/*
 * Holds one Kotlin ReflectionFactory, created once when this class loads.
 */
package app.holder;

import kotlin.jvm.internal.ReflectionFactory;

/**
 * The reflection factory that {@link Lambda#toString()} requires before it renders a lambda.
 */
final class LambdaReflection {
    static final ReflectionFactory factory = new ReflectionFactory();
}
