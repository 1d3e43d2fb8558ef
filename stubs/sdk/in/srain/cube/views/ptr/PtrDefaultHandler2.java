// Stand-in for PtrDefaultHandler2 of ultra-ptr's load-more fork (in.srain.cube.views.ptr), not
// served here; the served ultra-ptr 1.0.11 has the rest of the package.
package in.srain.cube.views.ptr;

import android.view.View;

/**
 * A pull handler that also knows about loading more at the bottom: refresh is possible when the
 * content can't scroll further up, loading more when it can't scroll further down. (The served
 * PtrFrameLayout has no footer, so it asks only about refresh.)
 */
public abstract class PtrDefaultHandler2 implements PtrHandler {
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }

    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
