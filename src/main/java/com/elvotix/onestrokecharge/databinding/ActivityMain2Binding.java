/*
 * Exposes the views of the activity_main2 layout as public fields. mapBindings walks the view tree
 * into an 18-slot array: slots 3 to 17 come from sViewsWithIds, and slots 0 to 2 are absent from
 * that table and are filled from tags on those views. The constructor then casts each slot into a
 * field. Several fields use the app's own customerview classes, so the layout must declare exactly
 * those types for those ids. With no bindable variables, the dirty flag only records that a rebind
 * was asked for, and executeBindings clears it without touching any view.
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

public class ActivityMain2Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.framlayout_advertisement, 3);
        sViewsWithIds.put(R.id.dl_layout, 4);
        sViewsWithIds.put(R.id.main_ll_content, 5);
        sViewsWithIds.put(R.id.main_fragmentPanel, 6);
        sViewsWithIds.put(R.id.main_place, 7);
        sViewsWithIds.put(R.id.main_titleBar, 8);
        sViewsWithIds.put(R.id.main_mask, 9);
        sViewsWithIds.put(R.id.main_keyboard, 10);
        sViewsWithIds.put(R.id.main_help, 11);
        sViewsWithIds.put(R.id.cl_drawMainContent, 12);
        sViewsWithIds.put(R.id.img_userHead1, 13);
        sViewsWithIds.put(R.id.txt_userName, 14);
        sViewsWithIds.put(R.id.tv_edit, 15);
        sViewsWithIds.put(R.id.txt, 16);
        sViewsWithIds.put(R.id.rv_account_book, 17);
    }
    /**
     * -1L sets all bits, so the binding counts as pending from the moment it exists.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout clDrawMainContent;
    @NonNull
    public final android.support.v4.widget.DrawerLayout dlLayout;
    @NonNull
    public final android.widget.RelativeLayout framlayoutAdvertisement;
    @NonNull
    public final android.widget.ImageView imgUserHead1;
    @NonNull
    public final android.widget.FrameLayout mainFlRoot;
    @NonNull
    public final android.widget.FrameLayout mainFragmentPanel;
    @NonNull
    public final com.elvotix.onestrokecharge.customerview.MyHelpMask mainHelp;
    @NonNull
    public final com.elvotix.onestrokecharge.customerview.MyKeyBoard mainKeyboard;
    @NonNull
    public final android.widget.LinearLayout mainLlContent;
    @NonNull
    public final com.elvotix.onestrokecharge.customerview.MyMask mainMask;
    @NonNull
    public final android.view.View mainPlace;
    @NonNull
    public final com.elvotix.onestrokecharge.customerview.MyTitleBar mainTitleBar;
    @NonNull
    private final android.widget.FrameLayout mboundView2;
    @NonNull
    public final android.widget.RelativeLayout relativlayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvAccountBook;
    @NonNull
    public final android.widget.TextView tvEdit;
    @NonNull
    public final android.widget.TextView txt;
    @NonNull
    public final android.widget.TextView txtUserName;

    public ActivityMain2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 18 is the highest slot, 17 for rv_account_book, plus one. An entry beyond the array
        // would have no place to land.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.clDrawMainContent = (android.widget.LinearLayout) bindings[12];
        this.dlLayout = (android.support.v4.widget.DrawerLayout) bindings[4];
        this.framlayoutAdvertisement = (android.widget.RelativeLayout) bindings[3];
        this.imgUserHead1 = (android.widget.ImageView) bindings[13];
        // mainFlRoot has no entry in the id table, so its slot comes from its tag. That tag is
        // cleared here, as are those of mboundView2 and relativlayout.
        this.mainFlRoot = (android.widget.FrameLayout) bindings[1];
        this.mainFlRoot.setTag(null);
        this.mainFragmentPanel = (android.widget.FrameLayout) bindings[6];
        // Casts to MyHelpMask, MyKeyBoard, MyMask and MyTitleBar throw ClassCastException if the
        // layout declares a different element type for those ids.
        this.mainHelp = (com.elvotix.onestrokecharge.customerview.MyHelpMask) bindings[11];
        this.mainKeyboard = (com.elvotix.onestrokecharge.customerview.MyKeyBoard) bindings[10];
        this.mainLlContent = (android.widget.LinearLayout) bindings[5];
        this.mainMask = (com.elvotix.onestrokecharge.customerview.MyMask) bindings[9];
        // mainPlace is cast only to View, so any element type at main_place is accepted.
        this.mainPlace = (android.view.View) bindings[7];
        this.mainTitleBar = (com.elvotix.onestrokecharge.customerview.MyTitleBar) bindings[8];
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Slot 0 is the root whose layout tag bind has just checked. Clearing it means the same
        // view cannot pass bind a second time.
        this.relativlayout = (android.widget.RelativeLayout) bindings[0];
        this.relativlayout.setTag(null);
        this.rvAccountBook = (android.support.v7.widget.RecyclerView) bindings[17];
        this.tvEdit = (android.widget.TextView) bindings[15];
        this.txt = (android.widget.TextView) bindings[16];
        this.txtUserName = (android.widget.TextView) bindings[14];
        // Records this binding on the root view so that the binding can later be found from the
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces whatever flags are set with a single bit, then asks requestRebind to have
        // executeBindings run.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any non-zero value means a rebind is still pending. The lock pairs with the writes in
        // invalidateAll and executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable ids exist for this layout, so the value is dropped and success is reported
        // for every id.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (the constructor passed 0), so this never asks for
        // a rebind.
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock. The copy goes unused because no view
        // depends on a variable.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static @NonNull ActivityMain2Binding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static @NonNull ActivityMain2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The null parent means the root is created without LayoutParams from its layout_
        // attributes until it is added somewhere.
        return bind(inflater.inflate(R.layout.activity_main2, null, false), bindingComponent);
    }
    public static @NonNull ActivityMain2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static @NonNull ActivityMain2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which handles attaching to root and returns the binding
        // type for activity_main2.
        return DataBindingUtil.<ActivityMain2Binding>inflate(inflater, R.layout.activity_main2, root, attachToRoot, bindingComponent);
    }
    public static @NonNull ActivityMain2Binding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static @NonNull ActivityMain2Binding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_main2 and not yet bound carries this exact tag.
        // Anything else, including a null tag, throws a RuntimeException naming the tag found.
        if (!"layout/activity_main2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMain2Binding(bindingComponent, view);
    }
}
