/*
 * Base for serializable function objects whose toString renders the first generic interface the
 * class implements, as a type string.
 */
package app.holder;

import java.io.Serializable;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public abstract class Lambda<R> implements Serializable {
    public String toString() {
        Objects.requireNonNull(LambdaReflection.factory);
        String rendered = getClass().getGenericInterfaces()[0].toString();
        if (rendered.startsWith("kotlin.jvm.functions.")) {
            // 21 is the length of "kotlin.jvm.functions.", so a rendered
            // "kotlin.jvm.functions.Function1<...>" becomes "Function1<...>".
            rendered = rendered.substring(21);
        }
        Intrinsics.checkNotNullExpressionValue(rendered, "Reflection.renderLambdaToString(this)");
        return rendered;
    }

    public Lambda(int arity) {}
}
