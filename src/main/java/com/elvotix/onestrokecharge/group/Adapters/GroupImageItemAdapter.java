/*
 * Binds a list of GroupImageItemData rows into a RecyclerView. Each row shows an icon, a title and
 * a content text, plus a control chosen by the item type: a checkbox, plain text, or an edit icon.
 * onBindViewHolder hands the position to the holder's setPosition, which looks up the views,
 * installs a click listener, and then sets visibility and text. Checkbox clicks write the checked
 * state back into the shared items and refresh the whole list. Type-2 clicks open a number dialog,
 * and the entered amount is written back into the item.
 */
package com.elvotix.onestrokecharge.group.Adapters;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.MyEditNumberDialog;
import com.elvotix.onestrokecharge.group.entitys.GroupImageItemData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GroupImageItemAdapter extends RecyclerView.Adapter<GroupImageItemAdapter.ChooseMemberViewHolder> {

    Activity context;
    List<GroupImageItemData> data;
    /**
     * Defaults to false. When true, each checkbox toggles on its own; when false, clicking an item
     * checks it and unchecks every other item in the list.
     */
    boolean isMultCheck;

    public boolean isMultCheck() {
        return isMultCheck;
    }

    public void setMultCheck(boolean multCheck) {
        isMultCheck = multCheck;
    }

    /**
     * The list is kept by reference, so clicks that call setChecked, setContent or setTag change
     * the same objects the caller holds.
     */
    public GroupImageItemAdapter(Activity context, List<GroupImageItemData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ChooseMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_layout_my_imglistitem, parent, false);
        return new ChooseMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChooseMemberViewHolder holder, int position) {
        // The holder does all of the binding work, using the position to read the item from data.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ChooseMemberViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        ImageView ivCheckBox;
        TextView tvTitle;
        TextView tvContext;
        EditText editText;
        int position;
        boolean isChecked;
        GroupImageItemData iid;
        ColorStateList defaultTitleColors;

        public ChooseMemberViewHolder(View itemView) {
            super(itemView);
            // The title's colors are captured once, from the freshly inflated layout. A later bind
            // may have painted the title gray, and this lets a row that is enabled again get its
            // original color back.
            defaultTitleColors = ((TextView) itemView.findViewById(R.id.group_my_imgitem_tv_title)).getTextColors();
        }

        /**
         * Views are looked up and the click listener replaced on every bind, so the listener
         * closes over this bind's iid and position rather than a recycled row's.
         */
        public void setPosition(final int position) {
            this.position = position;
            iid = data.get(position);
            ivIcon = (ImageView) itemView.findViewById(R.id.group_my_imgitem_iv_icon);
            ivCheckBox = (ImageView) itemView.findViewById(R.id.group_my_imgitem_iv_checkbox);
            tvTitle = (TextView) itemView.findViewById(R.id.group_my_imgitem_tv_title);
            tvContext = (TextView) itemView.findViewById(R.id.group_my_imgitem_tv_context);
            editText = (EditText) itemView.findViewById(R.id.group_my_imgitem_et_input);
            ivCheckBox.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // Items whose isCanCanel is false ignore clicks entirely, whatever their type.
                    if (iid.isCanCanel()) {
                        if (iid.getType() == 0) {
                            if (isMultCheck) {
                                isChecked = !isChecked ? true : false;
                            } else {
                                // In single-select mode, every other item is unchecked, and the
                                // clicked one (matched with equals) is forced to true. Example:
                                // with A, B, C and B checked, clicking C leaves only C checked;
                                // clicking B again keeps B checked.
                                for (GroupImageItemData temp : data) {
                                    if (!temp.equals(iid)) {
                                        temp.setChecked(false);
                                    } else {
                                        isChecked = true;
                                    }
                                }
                            }
                            // The state is stored on the item, this row's image updates
                            // immediately, and notifyDataSetChanged rebinds all rows so that the
                            // cleared items show unchecked.
                            iid.setChecked(isChecked);
                            setCheckBox();
                            notifyDataSetChanged();
                            if (iid.getCallBackListener() != null) {
                                // Code 1 is reported to the item's own listener, passing the item,
                                // after the list is refreshed.
                                iid.getCallBackListener().CallBack(1, iid);
                            }
                        } else if (iid.getType() == 2) {
                            // The tag must hold text that Double.parseDouble accepts; it seeds the
                            // dialog with the current amount.
                            Double value = Double.parseDouble(iid.getTag());
                            MyEditNumberDialog.getInstance(value, "",new CallBackListener() {
                                @Override
                                public void CallBack(int code, Object object) {
                                    // The content shows the amount with a 元 suffix, and the tag
                                    // keeps the bare number for the next dialog. Example: entering
                                    // 12 gives content "12.0元" and tag "12.0", because a Double
                                    // concatenates with a decimal part.
                                    Double money = Double.parseDouble(object.toString());
                                    iid.setContent(money + "元");
                                    iid.setTag(money + "");
                                    // Only this row is rebound; position is the final parameter
                                    // captured at bind time.
                                    notifyItemChanged(position);
                                }
                            }).show(context.getFragmentManager(), "");
                        }
                    }
                }
            });
            // The icon source is chosen in order: a non-blank URL loaded by Glide, then a resource
            // id above 0, otherwise the icon is hidden. It is made visible first because a
            // recycled holder may have been hidden.
            ivIcon.setVisibility(View.VISIBLE);
            if (StringUtils.isNotBlank(iid.getImgURL())) {
                GlideApp.with(context).load(iid.getImgURL()).into(ivIcon);
            } else if (iid.getImgRID() > 0) {
                ivIcon.setImageResource(iid.getImgRID());
            } else {
                ivIcon.setVisibility(View.GONE);
            }

            (editText).setVisibility(View.GONE);
            // All type-specific controls start hidden so that a recycled holder drops the previous
            // row's controls. The switch then shows only what this type needs, and a type not
            // listed shows just the icon and title.
            ivCheckBox.setVisibility(View.GONE);
            (tvContext).setVisibility(View.GONE);
            switch (iid.getType()) {
                case GroupImageItemData.TYPE_CHECKBOX:
                    //复选框类型
                    ivCheckBox.setVisibility(View.VISIBLE);
                    // The holder's flag is synced from the item before setCheckBox, which reads
                    // only the holder's flag.
                    isChecked = iid.isChecked();
                    setCheckBox();
                    break;
                case GroupImageItemData.TYPE_TXT:
                    //正常文本显示
                    (tvContext).setVisibility(View.VISIBLE);
                    break;
                case GroupImageItemData.TYPE_EDIT:
                    //编辑框 隐藏
                    ivCheckBox.setVisibility(View.VISIBLE);
                    ivCheckBox.setImageResource(R.drawable.ic_group_edit);
                    (tvContext).setVisibility(View.VISIBLE);
                    break;
            }

            tvTitle.setText(iid.getTitle());
            tvContext.setText(iid.getContent());

            // Disabled rows get a gray title, and their checkbox listener is removed. This must
            // run after the listener is installed above, or the removal would be overwritten.
            if (!iid.isEnable()) {
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.myfont_gray1));
                ivCheckBox.setOnClickListener(null);
            } else {
                tvTitle.setTextColor(defaultTitleColors);
            }

            editText.setEnabled(iid.isEnable());

        }

        /**
         * Picks the checked or unchecked image from the holder's isChecked, not from the item, so
         * callers must set isChecked first.
         */
        void setCheckBox() {
            if (isChecked) {
                ivCheckBox.setImageResource(R.drawable.ic_checkbox_check);
            } else {
                ivCheckBox.setImageResource(R.drawable.ic_checkbox_uncheck);
            }
        }
    }
}
