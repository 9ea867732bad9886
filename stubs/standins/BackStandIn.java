package standins;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for Android's Back, part of the host: Activity.onBackPressed pops the fragment back
 * stack first and finishes the activity only when the stack is empty, as Android does, where
 * Robolectric's own shadow only finishes. robolectric.properties registers it for the tests and
 * the start.
 */
@Implements(Activity.class)
public class BackStandIn extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void onBackPressed() {
        // Unlike Android's onBackPressed, this never first collapses an expanded action-bar view.
        if (!activity.getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
