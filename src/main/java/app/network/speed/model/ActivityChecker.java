/*
 * Declares an empty class with no fields or methods.
 */
package app.network.speed.model;

public class ActivityChecker {
}
