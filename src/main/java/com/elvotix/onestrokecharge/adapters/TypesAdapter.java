/*
 * Manages the list of bill categories: each row shows a category's name and icon, a switch that
 * shows or hides it, and a delete button. At click time, row views read the category type from
 * their tags and look it up in Constants.CategoryDatas, storing it in selectCD for the rename and
 * delete dialogs and helpers to act on. Renames and deletes need the selected book's user id to be
 * 0 or the current user's. Changes go through DBUtils; deletes also update the shared Constants
 * maps and start a SyncUtils upload. sortTypes persists a drag by shifting the sort values between
 * two positions.
 */
package com.elvotix.onestrokecharge.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.SyncUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class TypesAdapter extends ArrayAdapter {
    Context context;
    /**
     * getCount and getItem read this list rather than ArrayAdapter's own storage, so removals and
     * reordering act on the caller's list directly.
     */
    List<CategoryData> datas;
    DBUtils dbUtils = new DBUtils();
    private LayoutInflater mInflater;
    TypesAdapter myTypesAdapter;
    /**
     * The category last chosen by a rename or delete click. The dialog callbacks,
     * removeCategoryData and removeBill all read this field, so a second click before a dialog
     * closes replaces their target.
     */
    CategoryData selectCD;

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, which is why hasStableIds returns false: after a sort or delete,
        // the same id names a different category.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public TypesAdapter(Context con, List<CategoryData> datas) {
        super(con, R.layout.item_dslv, R.id.dslv_item_txt);
        this.mInflater = LayoutInflater.from(con);
        this.datas = datas;
        this.myTypesAdapter = this;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.item_dslv, parent, false);
        }
        // context is set here, not in the constructor, so it is null until the first getView. It
        // is cast to Activity to reach the FragmentManager for the dialogs, so rows must be shown
        // in an Activity.
        this.context = convertView.getContext();
        final CategoryData cd = this.datas.get(position);
        TextView textView = (TextView) convertView.findViewById(R.id.dslv_item_txt);
        ImageView imgView = (ImageView) convertView.findViewById(R.id.dslv_item_img);
        textView.setText(cd.getName());
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Tools.playSound(R.raw.click);
                // Editing is allowed only for a book whose user id is 0 or matches the current
                // user. Otherwise the click skips this block and reaches the no-permission toast.
                if (Constants.configUserData.getSelectBookData().getUserId() == 0 || Constants.configUserData.getSelectBookData().getUserId() == Constants.configUserData.getUserId()) {
                    String type = (String) view.getTag();
                    if (type != null) {
                        // The type comes from the view's tag, set at the end of getView, so a
                        // recycled row always acts on the category it was last bound to.
                        selectCD = Constants.CategoryDatas.get(type);
                        if (selectCD != null) {
                            EditText editText = new EditText(context);
                            editText.setMaxEms(10);
                            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(10)};
                            editText.setFilters(filters);
                            String title = "是否要修改'" + selectCD.getName() + "'分类名称？";
                            if (selectCD.getName().length() > 0 && selectCD.getName().length() <= 10) {
                                editText.setText(selectCD.getName());
                                editText.setSelection(selectCD.getName().length());
                            }
                            final EditText finalEditText = editText;
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    InputMethodManager inputManager = (InputMethodManager) finalEditText.getContext().getSystemService("input_method");
                                    inputManager.showSoftInput(finalEditText, 0);
                                }
                            }, 180);
                            MyAlertDialog.getInstance(3, title, TypesAdapter.this.selectCD.getName(), new MyAlertDialog.AlertClickListener() {
                                public void OnClick(Dialog dialog, boolean isCheck, String txtContent) {
                                    // Every space is removed, not only the ends, so " Food 2 "
                                    // becomes "Food2". A name equal to the current one is rejected
                                    // with the same "already exists" toast as a clash from
                                    // classifyExists, which checks only categories with the same
                                    // isRevenue value.
                                    String newClass = txtContent.trim().replace(" ", "");
                                    if (newClass.trim().equals(TypesAdapter.this.selectCD.getName().trim())) {
                                        Toast.makeText(TypesAdapter.this.context, "此类型名已存在！", 0).show();
                                        return;
                                    }
                                    try {
                                        if (newClass.length() == 0) {
                                            Toast.makeText(TypesAdapter.this.context, "类型名不能为空！", 0).show();
                                        } else if (TypesAdapter.this.dbUtils.classifyExists(newClass, TypesAdapter.this.selectCD.getIsRevenue())) {
                                            Toast.makeText(TypesAdapter.this.context, "此类型名已存在！", 0).show();
                                        } else {
                                            // The name is changed in memory first. Both generated
                                            // bitmaps keyed by type are then redrawn from the new
                                            // text before the row is written to the database, and
                                            // the dialog is dismissed only on this path.
                                            TypesAdapter.this.selectCD.setName(newClass);
                                            Constants.CategoryIcons.put(TypesAdapter.this.selectCD.getType(), Tools.drawCustomerImage(newClass, 1));
                                            Constants.CategoryImages.put(TypesAdapter.this.selectCD.getType(), Tools.drawCustomerImage(newClass, 2));
                                            TypesAdapter.this.dbUtils.updateClassify(TypesAdapter.this.selectCD);
                                            dialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }, null).show(((Activity) TypesAdapter.this.context).getFragmentManager(), "");
                        }
                    }
                    return;
                }
                Toast.makeText(TypesAdapter.this.context, "没有权限修改好友账本分类！", 0).show();
            }
        });
        // The resource icon from getCategory is set first. For a non-default category that has a
        // generated bitmap in CategoryIcons, that bitmap then replaces it.
        imgView.setBackgroundResource(R.drawable.background_round);
        imgView.setImageResource(cd.getCategory());
        if (!cd.isDefault() && Constants.CategoryIcons.containsKey(cd.getType())) {
            imgView.setImageBitmap(Constants.CategoryIcons.get(cd.getType()));
        }
        Switch switchBtn = (Switch) convertView.findViewById(R.id.dslv_item_switch);
        // Checked means visible: the switch shows the inverse of isHide, and a click stores the
        // inverse back and writes the category.
        switchBtn.setChecked(!cd.isHide());
        switchBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean isChecked = ((Switch) v).isChecked();
                String type = (String) v.getTag();
                if (type != null) {
                    // The category is looked up again by its tag in Constants.CategoryDatas rather
                    // than taken from the bound cd.
                    CategoryData cd = Constants.CategoryDatas.get(type);
                    cd.setHide(!isChecked);
                    TypesAdapter.this.dbUtils.updateClassify(cd);
                }
            }
        });
        ImageView imgViewDel = (ImageView) convertView.findViewById(R.id.dslv_item_del);
        // 0 is View.VISIBLE, so the delete button shows on every row.
        imgViewDel.setVisibility(0);
        imgViewDel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // DelType hears 0 on every delete tap, before the permission check. It hears 1
                // after the confirm listener has removed the category, and 2 from the dialog's
                // second listener.
                if (TypesAdapter.this.delType != null) {
                    TypesAdapter.this.delType.delType(0);
                }
                if (Constants.configUserData.getSelectBookData().getUserId() == 0 || Constants.configUserData.getSelectBookData().getUserId() == Constants.configUserData.getUserId()) {
                    Tools.playSound(R.raw.click);
                    String type = (String) view.getTag();
                    if (type != null) {
                        TypesAdapter.this.selectCD = Constants.CategoryDatas.get(type);
                        if (TypesAdapter.this.selectCD != null) {
                            String title = "是否要删除\"" + TypesAdapter.this.selectCD.getName() + "\"分类？";
                            // When canDelClassify returns false, the title gets a line break plus
                            // the number of bills of this type in the selected book, as HTML
                            // markup. With 5 bills, for example, a colored "5条账单" part is added.
                            if (!TypesAdapter.this.dbUtils.canDelClassify(type)) {
                                int billNum = TypesAdapter.this.dbUtils.bookbillCateNum(Constants.configUserData.getSelectBookData().getId(), type);
                                title = title + "<br>此分类下有" + ("<font  size='100px' color='#FF6363'>“" + billNum + "条账单”</font>") + "数据";
                            }
                            MyAlertDialog.getInstance(12, "提示", title, new MyAlertDialog.AlertClickListener() {
                                public void OnClick(Dialog dialog, boolean isCheck, String txtContent) {
                                    // The category is logged as JSON before any removal, while
                                    // selectCD still holds it.
                                    Tools.sendLog(TypesAdapter.this.context, "TypeManager", "DelClassify", Tools.obj2Json(TypesAdapter.this.selectCD));
                                    // When isCheck is true, removeBill also deletes the category's
                                    // bills. In both branches the category itself is removed.
                                    if (isCheck) {
                                        TypesAdapter.this.removeCategoryData();
                                        TypesAdapter.this.removeBill();
                                    } else {
                                        TypesAdapter.this.removeCategoryData();
                                    }
                                    if (TypesAdapter.this.delType != null) {
                                        TypesAdapter.this.delType.delType(1);
                                    }
                                }
                            }, new MyAlertDialog.AlertClickListener() {
                                public void OnClick(Dialog dialog, boolean isCheck, String txtContent) {
                                    if (TypesAdapter.this.delType != null) {
                                        TypesAdapter.this.delType.delType(2);
                                    }
                                }
                            }).show(((Activity) TypesAdapter.this.context).getFragmentManager(), "");
                        }
                    }
                    return;
                }
                Toast.makeText(TypesAdapter.this.context, "没有权限修改好友账本分类！", 0).show();
            }
        });
        imgViewDel.setTag(cd.getType());
        switchBtn.setTag(cd.getType());
        textView.setTag(cd.getType());
        return convertView;
    }

    /**
     * Deletes the category in the database for the selected book, then drops it from datas by type
     * and by object and from Constants.CategoryDatas. It then redraws the list and starts a
     * category upload whose result is ignored.
     */
    void removeCategoryData() {
        this.dbUtils.deletClassify(this.selectCD, Constants.configUserData.getSelectBookData().getId());
        for (int i = 0; i < this.datas.size(); i++) {
            if (this.selectCD.getType().equals(this.datas.get(i).getType())) {
                this.datas.remove(i);
            }
        }
        this.datas.remove(this.selectCD);
        Constants.CategoryDatas.remove(this.selectCD.getType());
        Tools.playSound(R.raw.delete);
        notifyDataSetChanged();
        SyncUtils.getInstance().postCATE_SYNC_UP_CURRENT(new CallBackListener() {
            public void CallBack(int code, Object data) {
            }
        });
    }

    void removeBill() {
        // The charge upload starts only when deleteBill returns 1; any other result skips the
        // sync.
        if (this.dbUtils.deleteBill(this.selectCD.getType()) == 1) {
            SyncUtils.getInstance().postCHARGE_SYNC_UP_CURRENT(new CallBackListener() {
                public void CallBack(int code, Object data) {
                }
            });
        }
    }

    /**
     * Persists a one-row move: the moved item's sort becomes newPosition, and each item in between
     * shifts by one toward the gap. Moving 1 to 3 sets item 1 to 3 and lowers items 2 and 3 by
     * one; moving 3 to 1 sets item 3 to 1 and raises items 1 and 2 by one. Both positions index
     * datas in its old order. Only the changed items go to sortClassify, then categories are
     * reloaded and datas is sorted before the redraw.
     */
    public void sortTypes(int oldPosition, int newPosition) {
        List<CategoryData> listtemp = new ArrayList<>();
        CategoryData cd = this.datas.get(oldPosition);
        cd.setSort(newPosition);
        listtemp.add(cd);
        CategoryData cd1;
        if (oldPosition < newPosition) {
            for (int i = oldPosition + 1; i <= newPosition; i++) {
                cd1 = this.datas.get(i);
                cd1.setSort(cd1.getSort() - 1);
                listtemp.add(cd1);
            }
        } else {
            for (int j = newPosition; j < oldPosition; j++) {
                cd1 = this.datas.get(j);
                cd1.setSort(cd1.getSort() + 1);
                listtemp.add(cd1);
            }
        }
        this.dbUtils.sortClassify(listtemp);
        Tools.loadDataBseCategory();
        Tools.sortCategory(this.datas);
        notifyDataSetChanged();
    }

    /**
     * Optional; every call site checks it for null first.
     */
    private DelType delType;

    public void setDelType(DelType delType) {
        this.delType = delType;
    }

    public interface DelType {
        void delType(int i);
    }
}
