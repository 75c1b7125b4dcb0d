// Replacement for the view-binding runtime (not served): a binding's root view.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
