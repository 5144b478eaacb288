/*
 * Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime is not served here).
 */
package androidx.databinding;

public interface DataBindingComponent {
}
