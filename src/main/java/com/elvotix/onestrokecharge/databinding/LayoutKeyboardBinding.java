/*
 * Exposes the views of the layout_keyboard layout as public fields: a grid of digit and operator
 * buttons, a delete key, and several other rows and labels. mapBindings fills a 28-slot array from
 * the id table, with slot 0 for the root, and the constructor casts every slot into a field. Each
 * factory either inflates the layout or takes an existing view, and all pass through bind, which
 * checks the root tag before building the binding. No bindable variables exist, so the dirty flag
 * only records a requested rebind, and executeBindings clears it without updating any view.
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

public class LayoutKeyboardBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.keyb_ll_time_mode, 1);
        sViewsWithIds.put(R.id.keyb_ll_date, 2);
        sViewsWithIds.put(R.id.keyb_tv_date, 3);
        sViewsWithIds.put(R.id.framel_payType, 4);
        sViewsWithIds.put(R.id.keyb_ll_paytype, 5);
        sViewsWithIds.put(R.id.keyb_iv_paytype, 6);
        sViewsWithIds.put(R.id.keyb_tv_paytype, 7);
        sViewsWithIds.put(R.id.keyb_reddot, 8);
        sViewsWithIds.put(R.id.Relativel_selectePicture, 9);
        sViewsWithIds.put(R.id.tv_content, 10);
        sViewsWithIds.put(R.id.tv_showImgNum, 11);
        sViewsWithIds.put(R.id.keyb_btn_1, 12);
        sViewsWithIds.put(R.id.keyb_btn_4, 13);
        sViewsWithIds.put(R.id.keyb_btn_7, 14);
        sViewsWithIds.put(R.id.keyb_btn_clear, 15);
        sViewsWithIds.put(R.id.keyb_btn_2, 16);
        sViewsWithIds.put(R.id.keyb_btn_5, 17);
        sViewsWithIds.put(R.id.keyb_btn_8, 18);
        sViewsWithIds.put(R.id.keyb_btn_0, 19);
        sViewsWithIds.put(R.id.keyb_btn_3, 20);
        sViewsWithIds.put(R.id.keyb_btn_6, 21);
        sViewsWithIds.put(R.id.keyb_btn_9, 22);
        sViewsWithIds.put(R.id.keyb_btn_dot, 23);
        sViewsWithIds.put(R.id.keyb_btn_del, 24);
        sViewsWithIds.put(R.id.keyb_btn_plus, 25);
        sViewsWithIds.put(R.id.keyb_btn_minus, 26);
        sViewsWithIds.put(R.id.keyb_btn_finish, 27);
    }
    /**
     * Starting with every bit set makes hasPendingBindings true until the first executeBindings
     * clears it.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.RelativeLayout RelativelSelectePicture;
    @NonNull
    public final android.widget.FrameLayout framelPayType;
    @NonNull
    public final android.widget.Button keybBtn0;
    @NonNull
    public final android.widget.Button keybBtn1;
    @NonNull
    public final android.widget.Button keybBtn2;
    @NonNull
    public final android.widget.Button keybBtn3;
    @NonNull
    public final android.widget.Button keybBtn4;
    @NonNull
    public final android.widget.Button keybBtn5;
    @NonNull
    public final android.widget.Button keybBtn6;
    @NonNull
    public final android.widget.Button keybBtn7;
    @NonNull
    public final android.widget.Button keybBtn8;
    @NonNull
    public final android.widget.Button keybBtn9;
    @NonNull
    public final android.widget.Button keybBtnClear;
    @NonNull
    public final android.widget.FrameLayout keybBtnDel;
    @NonNull
    public final android.widget.Button keybBtnDot;
    @NonNull
    public final android.widget.Button keybBtnFinish;
    @NonNull
    public final android.widget.Button keybBtnMinus;
    @NonNull
    public final android.widget.Button keybBtnPlus;
    @NonNull
    public final android.widget.ImageView keybIvPaytype;
    @NonNull
    public final android.widget.LinearLayout keybLlDate;
    @NonNull
    public final android.widget.LinearLayout keybLlPaytype;
    @NonNull
    public final android.widget.LinearLayout keybLlTimeMode;
    @NonNull
    public final android.widget.ImageView keybReddot;
    @NonNull
    public final android.widget.TextView keybTvDate;
    @NonNull
    public final android.widget.TextView keybTvPaytype;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvContent;
    @NonNull
    public final android.widget.TextView tvShowImgNum;

    public LayoutKeyboardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 28 is the highest slot, 27 for keyb_btn_finish, plus one. A new entry at 28 would need
        // this raised to 29.
        final Object[] bindings = mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds);
        // Each cast must match the element type the layout gives that id. A mismatch throws
        // ClassCastException while the binding is being built.
        this.RelativelSelectePicture = (android.widget.RelativeLayout) bindings[9];
        this.framelPayType = (android.widget.FrameLayout) bindings[4];
        // Trace: keybBtn0 reads slot 19, which the table gives to R.id.keyb_btn_0. Keeping the
        // field order alphabetical does not change which slot a field reads.
        this.keybBtn0 = (android.widget.Button) bindings[19];
        this.keybBtn1 = (android.widget.Button) bindings[12];
        this.keybBtn2 = (android.widget.Button) bindings[16];
        this.keybBtn3 = (android.widget.Button) bindings[20];
        this.keybBtn4 = (android.widget.Button) bindings[13];
        this.keybBtn5 = (android.widget.Button) bindings[17];
        this.keybBtn6 = (android.widget.Button) bindings[21];
        this.keybBtn7 = (android.widget.Button) bindings[14];
        this.keybBtn8 = (android.widget.Button) bindings[18];
        this.keybBtn9 = (android.widget.Button) bindings[22];
        this.keybBtnClear = (android.widget.Button) bindings[15];
        // The delete key is a FrameLayout, not a Button, so callers reach it only through View and
        // ViewGroup methods, such as setting a click listener.
        this.keybBtnDel = (android.widget.FrameLayout) bindings[24];
        this.keybBtnDot = (android.widget.Button) bindings[23];
        this.keybBtnFinish = (android.widget.Button) bindings[27];
        this.keybBtnMinus = (android.widget.Button) bindings[26];
        this.keybBtnPlus = (android.widget.Button) bindings[25];
        // The ImageView and TextView at slots 6 and 7 are separate fields from the LinearLayout at
        // slot 5, which is the one the id table lists first.
        this.keybIvPaytype = (android.widget.ImageView) bindings[6];
        this.keybLlDate = (android.widget.LinearLayout) bindings[2];
        this.keybLlPaytype = (android.widget.LinearLayout) bindings[5];
        this.keybLlTimeMode = (android.widget.LinearLayout) bindings[1];
        this.keybReddot = (android.widget.ImageView) bindings[8];
        this.keybTvDate = (android.widget.TextView) bindings[3];
        this.keybTvPaytype = (android.widget.TextView) bindings[7];
        // Slot 0 is the root that bind accepted. Clearing its tag stops a second bind of the same
        // view from passing the check.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvContent = (android.widget.TextView) bindings[10];
        this.tvShowImgNum = (android.widget.TextView) bindings[11];
        // Stores this binding on the root so that the view can later yield its binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets one dirty bit under the lock so that a thread reading the flag sees the change,
        // then calls requestRebind to have executeBindings run.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit remains set, which here means a rebind was requested but
            // executeBindings has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id without storing the value and returns true, as the layout
        // declares no variables.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registered 0 observed fields, so there is no field whose change could
        // need a rebind, and false is returned.
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the shared flags under the lock. After that there is nothing to bind,
        // as no view depends on a variable.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static @NonNull LayoutKeyboardBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Passes the default DataBindingComponent, which can be null, to the two-argument
        // overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static @NonNull LayoutKeyboardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root gets no LayoutParams from its layout_ attributes.
        // The tag check in bind still applies.
        return bind(inflater.inflate(R.layout.layout_keyboard, null, false), bindingComponent);
    }
    public static @NonNull LayoutKeyboardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Fills in the default component and keeps the caller's root and attachToRoot choice.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static @NonNull LayoutKeyboardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into root, attaching the view when attachToRoot is true, and
        // returns the binding typed for layout_keyboard.
        return DataBindingUtil.<LayoutKeyboardBinding>inflate(inflater, R.layout.layout_keyboard, root, attachToRoot, bindingComponent);
    }
    public static @NonNull LayoutKeyboardBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static @NonNull LayoutKeyboardBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not exactly the keyboard layout's root tag, including a
        // null tag and a view that was already bound once, and throws a RuntimeException naming
        // the tag found.
        if (!"layout/layout_keyboard_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutKeyboardBinding(bindingComponent, view);
    }
}
