package android.databinding;

/**
 * The component handed to every binding. The data binding compiler generates it into each app;
 * no binding here uses instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
