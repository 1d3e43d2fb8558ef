package com.elvotix.onestrokecharge.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.elvotix.onestrokecharge.R;

/**
 * Binds activity_add. Two variables: isShowKeyBoard sets the visibility of add_ll_info, input sets
 * the text of add_display.
 */
public class ActivityAddBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 and 2 are the tagged views (binding_1, binding_2); the plain IDs follow.
        sViewsWithIds.put(R.id.add_rv_cate_grid, 3);
        sViewsWithIds.put(R.id.add_et_remark, 4);
        sViewsWithIds.put(R.id.add_mykb, 5);
        sViewsWithIds.put(R.id.add_help, 6);
    }
    /**
     * Bit 0x1 isShowKeyBoard, 0x2 input, 0x4 everything (invalidateAll).
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final com.elvotix.onestrokecharge.customerview.CursorTextView addDisplay;
    @NonNull
    public final android.widget.EditText addEtRemark;
    @NonNull
    public final com.elvotix.onestrokecharge.customerview.MyHelpMask addHelp;
    @NonNull
    public final android.widget.LinearLayout addLlInfo;
    @NonNull
    public final com.elvotix.onestrokecharge.customerview.MyKeyBoard addMykb;
    @NonNull
    public final android.support.v7.widget.RecyclerView addRvCateGrid;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    private int mIsShowKeyBoard;
    @Nullable
    private String mInput;

    public ActivityAddBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 7 = the root, the two tagged views and the four IDs.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.addDisplay = (com.elvotix.onestrokecharge.customerview.CursorTextView) bindings[2];
        this.addDisplay.setTag(null);
        this.addEtRemark = (android.widget.EditText) bindings[4];
        this.addHelp = (com.elvotix.onestrokecharge.customerview.MyHelpMask) bindings[6];
        this.addLlInfo = (android.widget.LinearLayout) bindings[1];
        this.addLlInfo.setTag(null);
        this.addMykb = (com.elvotix.onestrokecharge.customerview.MyKeyBoard) bindings[5];
        this.addRvCateGrid = (android.support.v7.widget.RecyclerView) bindings[3];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    public void setIsShowKeyBoard(int IsShowKeyBoard) {
        this.mIsShowKeyBoard = IsShowKeyBoard;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setInput(@Nullable String Input) {
        this.mInput = Input;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int isShowKeyBoard = mIsShowKeyBoard;
        String input = mInput;

        if ((dirtyFlags & 0x5L) != 0) {
            this.addLlInfo.setVisibility(isShowKeyBoard);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.addDisplay, input);
        }
    }
    public static @NonNull ActivityAddBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_add_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddBinding(bindingComponent, view);
    }
}
