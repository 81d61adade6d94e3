/*
 * Stand-in for the support library's NestedScrollingChild (com.android.support:support-v4 is not
 * served here). Its implementer's methods override View's own, so it declares none of them.
 */
package android.support.v4.view;

public interface NestedScrollingChild {
}
