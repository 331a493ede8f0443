// Stand-in for the ShowCaseView library's GuideListener, which no registry here serves.
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {
    /** Called with the guide's target view once the guide is dismissed. */
    void onDismiss(View view);
}
