/*
 * Stand-in for androidx.viewbinding.ViewBinding (androidx viewbinding is not served here):
 * only what the app's generated binding classes use.
 */
package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
