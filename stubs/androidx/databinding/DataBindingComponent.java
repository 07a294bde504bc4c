// Stand-in for androidx.databinding's DataBindingComponent (the data-binding runtime is served by
// no registry here): the app declares no binding adapters, so the component carries nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
