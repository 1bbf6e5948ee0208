/*
 * Checks the toString of the value holders and of a Lambda subclass: a held long prints as its
 * digits, an unset ValueHolder as "null", and the lambda as its Function1 type with its type
 * arguments.
 */
package app.holder;

import static org.junit.Assert.assertEquals;

import kotlin.jvm.functions.Function1;

import org.junit.Test;

public class HoldersTest {
    static class Upper extends Lambda<String> implements Function1<String, String> {
        Upper() {
            super(1);
        }

        @Override
        public String invoke(String s) {
            return s.toUpperCase();
        }
    }

    @Test
    public void holdersAndLambdasRenderTheirValue() {
        LongHolder number = new LongHolder();
        number.value = 42L;
        assertEquals("42", number.toString());
        assertEquals("null", new ValueHolder<String>().toString());
        assertEquals("Function1<java.lang.String, java.lang.String>", new Upper().toString());
    }
}
