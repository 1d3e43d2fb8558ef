/*
 * Gives typed access to the views of the activity_feed_back layout. A static id table tells
 * mapBindings which array slot each view goes into, and the constructor casts each slot into a
 * public final field. Every inflate and bind factory ends in the constructor, but only after bind
 * has checked the root view's tag. No bindable variables are declared, so invalidateAll,
 * hasPendingBindings and executeBindings only track whether a rebind was requested and never write
 * to a view.
 */
package com.elvotix.onestrokecharge.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.elvotix.onestrokecharge.R;

public class ActivityFeedBackBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.feedback_scroll, 1);
        sViewsWithIds.put(R.id.feedback_tv_title, 2);
        sViewsWithIds.put(R.id.feedback_recycler_imgs, 3);
        sViewsWithIds.put(R.id.feedback_et_context, 4);
        sViewsWithIds.put(R.id.feedback_et_connect, 5);
        sViewsWithIds.put(R.id.feedback_et_qq, 6);
        sViewsWithIds.put(R.id.feedback_btn_submit, 7);
    }
    /**
     * Every bit starts set, so hasPendingBindings reports true even before the constructor reaches
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.Button feedbackBtnSubmit;
    @NonNull
    public final android.widget.EditText feedbackEtConnect;
    @NonNull
    public final android.widget.EditText feedbackEtContext;
    @NonNull
    public final android.widget.EditText feedbackEtQq;
    @NonNull
    public final android.support.v7.widget.RecyclerView feedbackRecyclerImgs;
    @NonNull
    public final android.widget.ScrollView feedbackScroll;
    @NonNull
    public final android.widget.TextView feedbackTvTitle;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFeedBackBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array size must be one more than the highest slot in sViewsWithIds: 7 for
        // feedback_btn_submit, so 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.feedbackBtnSubmit = (android.widget.Button) bindings[7];
        this.feedbackEtConnect = (android.widget.EditText) bindings[5];
        this.feedbackEtContext = (android.widget.EditText) bindings[4];
        this.feedbackEtQq = (android.widget.EditText) bindings[6];
        this.feedbackRecyclerImgs = (android.support.v7.widget.RecyclerView) bindings[3];
        this.feedbackScroll = (android.widget.ScrollView) bindings[1];
        this.feedbackTvTitle = (android.widget.TextView) bindings[2];
        // Slot 0 is the root that bind accepted, and its layout tag is cleared right after.
        // Passing the same view to bind again therefore fails the tag check.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves one dirty bit set and requests a rebind, so executeBindings runs once for the new
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which invalidateAll, hasPendingBindings and executeBindings
        // all read or write and which may be touched from different threads.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. The value is only ever -1, 1 or 0 here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so every id is accepted, nothing is stored and true is
        // returned.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given 0 observed fields, so no field change can ask for a rebind.
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets the flags under the lock so that a concurrent invalidateAll either
        // lands before the reset or sets the flag again afterwards. No view depends on a variable,
        // so nothing is applied.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static @NonNull ActivityFeedBackBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the process-wide default DataBindingComponent, which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static @NonNull ActivityFeedBackBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout_ attributes are not turned into
        // LayoutParams. bind then checks the tag and builds the binding.
        return bind(inflater.inflate(R.layout.activity_feed_back, null, false), bindingComponent);
    }
    public static @NonNull ActivityFeedBackBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static @NonNull ActivityFeedBackBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root when attachToRoot is true and returns the
        // binding for this layout id.
        return DataBindingUtil.<ActivityFeedBackBinding>inflate(inflater, R.layout.activity_feed_back, root, attachToRoot, bindingComponent);
    }
    public static @NonNull ActivityFeedBackBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static @NonNull ActivityFeedBackBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view whose tag equals this layout's root tag. A null tag, a view from
        // another layout, or a root already bound once (whose tag the constructor cleared) throws.
        if (!"layout/activity_feed_back_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFeedBackBinding(bindingComponent, view);
    }
}
