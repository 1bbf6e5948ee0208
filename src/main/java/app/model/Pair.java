/*
 * Plain mutable holder for two public int values.
 */
package app.model;

public class Pair {
    public int x;
    public int y;
}
