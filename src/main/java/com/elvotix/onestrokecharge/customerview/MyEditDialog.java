/*
 * Text-entry dialog with a title, an edit field and cancel and commit buttons. A factory method
 * stores strings and callbacks in fields before the dialog is shown. onCreateDialog builds a plain
 * Dialog from a layout, sizes it to the screen width minus 60 dp, overrides layout texts only with
 * non-empty strings, and opens the soft keyboard after 180 ms. Commit passes the trimmed text to
 * okClick after dismissing; cancel passes "" and then dismisses.
 */
package com.elvotix.onestrokecharge.customerview;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.Timer;
import java.util.TimerTask;

public class MyEditDialog extends DialogFragment {
    public interface EditClickListener {
        void OnClick(Dialog dialog, String content);
    }

    Dialog dialog;
    EditClickListener okClick;
    EditClickListener cancelClick;
    public EditText edit;
    public TextView txt_title;
    public TextView txt_cancelClick;
    public TextView txt_commitClick;
    public String titleStr;
    public String editContent;
    public String editHitStr;
    public String cancelStr;
    public String commitStr;

    public static MyEditDialog getInstance(int type, String title, String cancelStr, String commitStr, String editHitStr, String editContent, EditClickListener okClick, EditClickListener cancelClick) {
        MyEditDialog editBookDialog = new MyEditDialog();
        editBookDialog.titleStr = title;
        editBookDialog.okClick = okClick;
        editBookDialog.cancelClick = cancelClick;
        editBookDialog.cancelStr = cancelStr;
        editBookDialog.commitStr = commitStr;
        editBookDialog.editHitStr = editHitStr;
        editBookDialog.editContent = editContent;
        return editBookDialog;
    }

    /**
     * This shorter factory leaves the hint and button labels null, so the layout's own texts stay.
     */
    public static MyEditDialog getInstance(String title, String editContent, EditClickListener okClick, EditClickListener cancelClick) {
        MyEditDialog editBookDialog = new MyEditDialog();
        editBookDialog.titleStr = title;
        editBookDialog.okClick = okClick;
        editBookDialog.cancelClick = cancelClick;
        editBookDialog.editContent = editContent;
        return editBookDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_book);
        // Touching outside dismisses the dialog without calling either listener.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // For example, a 1080 px screen at density 3 gives 1080 - 180 = 900 px.
        lp.width = dialog.getContext().getResources().getDisplayMetrics().widthPixels -
                Tools.dip2px(dialog.getContext(), 60);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The changed params take effect only once they are passed back through setAttributes.
        window.setAttributes(lp);
        txt_title = window.findViewById(R.id.dialog_txt_title);
        edit = window.findViewById(R.id.dialog_edit_content);

        // The Timer runs its task on its own background thread, and cancelling inside run ends
        // that thread after one shot; the delay lets the dialog window appear before the keyboard
        // request.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager =
                        (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit, 0);
            }
        }, 180);


        txt_cancelClick = window.findViewById(R.id.dialog_txt_cancle);
        txt_commitClick = window.findViewById(R.id.dialog_txt_commit);

        // Null or empty strings keep the texts defined in the layout.
        if (titleStr != null && !titleStr.equals(""))
            txt_title.setText(titleStr);
        if (editHitStr != null && !editHitStr.equals(""))
            edit.setHint(editHitStr);
        if (editContent != null && !editContent.equals(""))
            edit.setText(editContent);
        if (cancelStr != null && !cancelStr.equals(""))
            txt_cancelClick.setText(cancelStr);
        if (commitStr != null && !commitStr.equals(""))
            txt_commitClick.setText(commitStr);

        txt_cancelClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel listener always receives an empty content string, and the dialog is
                // dismissed after it returns.
                if (cancelClick != null)
                    cancelClick.OnClick(dialog, "");
                dialog.dismiss();
            }
        });

        txt_commitClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read and trimmed before dismissing; okClick then receives the
                // already-dismissed dialog along with that text.
                String content = edit.getText().toString().trim();
                dialog.dismiss();
                if (okClick != null) {
                    okClick.OnClick(dialog, content);
                }
            }
        });
        return dialog;
    }

}
