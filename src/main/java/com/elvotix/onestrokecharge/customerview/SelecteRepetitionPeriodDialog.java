/*
 * Shows a bottom dialog in which the user picks one of four fixed repetition periods, highlighting
 * the current choice. selectePos and content are shared between the dialog and its inner adapter.
 * Tapping a row updates both and redraws the list. The OK button reports the pair to the
 * OnItemClickListener and closes the dialog. If no row was tapped, OK derives content from
 * selectePos.
 */
package com.elvotix.onestrokecharge.customerview;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;

import java.util.Arrays;
import java.util.List;

/**
 * 记一笔——选择重复周期
 */

public class SelecteRepetitionPeriodDialog extends DialogFragment {

    /**
     * The highlighted row index, set by getInstance and by row taps. It is read both when binding
     * rows and by the OK button.
     */
    public int selectePos = 0;

    private Dialog dialog;
    private RecyclerView recyclerView;
    private SelecteRepetitionPeriodAdapter adapter;

    /**
     * Holds the tapped row's text. It stays empty until a row is tapped, which OK uses to detect
     * that no tap happened.
     */
    private String content = "";

    /**
     * 构造方法
     *
     * @param selectePosition
     * @return
     */
    public static SelecteRepetitionPeriodDialog getInstance(int selectePosition) {

        SelecteRepetitionPeriodDialog selecteRepetitionPeriodDialog = new SelecteRepetitionPeriodDialog();
        selecteRepetitionPeriodDialog.selectePos = selectePosition;
        return selecteRepetitionPeriodDialog;
    }

    /**
     * 接口回调
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void OnItemClick(int Position, String content);
    }

    /**
     * The four fixed choices. Their indexes are the positions reported to the listener.
     */
    List<String> listData = Arrays.asList("每天一笔", "周一至周五", "每周一笔", "每月一笔");

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_selecte_repitition_period);
        dialog.setCanceledOnTouchOutside(true);
        // Anchors the window to the bottom edge at full screen width, with its height sized to the
        // content.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        recyclerView = dialog.findViewById(R.id.repitition_rv);

        //取消
        dialog.findViewById(R.id.txt_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        //确定
        dialog.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, OK just dismisses.
                if (onItemClickListener != null) {

                    if (content.equals("")) {

                        // 未点选条目时取当前选中位置的内容
                        int index = (selectePos >= 0 && selectePos < listData.size()) ? selectePos : 0;
                        // selectePos is clamped to index 0 when out of range. getInstance(2)
                        // followed by OK reports (2, 每周一笔). getInstance(7) reports position 7 with
                        // the text of index 0.
                        content = listData.get(index).toString().trim();
                    }
                    onItemClickListener.OnItemClick(selectePos, content);
                }

                dialog.dismiss();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SelecteRepetitionPeriodAdapter();
        recyclerView.setAdapter(adapter);

        return dialog;
    }

    /**
     * Inner class, so it reads the dialog's listData and selectePos directly rather than holding
     * its own copy.
     */
    public class SelecteRepetitionPeriodAdapter extends RecyclerView.Adapter<SelecteRepetitionPeriodAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_selecte_repetition_period, null, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            holder.setposition(position);
        }

        @Override
        public int getItemCount() {
            return listData.size();
        }

        /**
         * Stores its bound position so the click listener, created once per holder, knows which
         * row it currently shows.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public int position;
            public TextView txt_content;
            public ImageView img_selecte;

            public MyViewHolder(View itemView) {
                super(itemView);

                img_selecte = itemView.findViewById(R.id.img_selecte);
                txt_content = itemView.findViewById(R.id.txt_content);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Updates the shared state that OK reads and that setposition compares
                        // against.
                        selectePos = position;
                        content = listData.get(position).toString().trim();
                        // Rebinds every row so only the row matching the new selectePos shows the
                        // selected image.
                        adapter.notifyDataSetChanged();

                    }
                });

            }

            /**
             * Called on each bind. A recycled holder gets its position, text and selected state
             * replaced here.
             */
            public void setposition(int position) {

                this.position = position;
                txt_content.setText(listData.get(position).toString().trim());

                if (position == selectePos) {

                    img_selecte.setSelected(true);
                } else {
                    img_selecte.setSelected(false);
                }

            }
        }
    }
}
