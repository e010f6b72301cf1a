/*
 * Generic single-method handler that maps an argument of type T to a result of type R.
 */
package app.ui.animation;

public interface ElementHandler<T, R> {
	public R handle(T args);
}
