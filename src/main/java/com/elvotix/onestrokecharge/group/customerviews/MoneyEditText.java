/*
 * An EditText for money amounts that accepts decimal numeric input with a Done action and checks
 * each change through a TextWatcher. onTextChanged builds a corrected copy of the text. Only when
 * one of its rules changed the text does it write the copy back and move the cursor to the end.
 * maxNumber is an exclusive upper bound.
 */
package com.elvotix.onestrokecharge.group.customerviews;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

public class MoneyEditText extends AppCompatEditText {
    public MoneyEditText(Context context) {
        super(context);
        init();
    }

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Exclusive upper bound; any value at or above it is cut back.
     */
    int maxNumber=100000000;

    public int getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    void init(){
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Keeps at most two decimals, drops a leading zero, prefixes "0" to a leading
            // dot and rejects the new input once the value reaches maxNumber.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any exception inside, such as a failed parse, skips the rewrite for this change.
                try {
                    CharSequence res= charSequence;
                    if (charSequence.toString().contains(".")) {
                        // Example: "12.345" has three digits after the dot and becomes "12.34".
                        if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                            res = charSequence.toString().subSequence(0,
                                    charSequence.toString().indexOf(".") + 3);
                        }
                    } else if (charSequence.length() > 1 && charSequence.charAt(0) == '0') {
                        // Applies only without a dot. For example, "05" becomes "5", while a lone
                        // "0" is kept.
                        res = charSequence.subSequence(1, charSequence.length());
                    }
                    if (charSequence.toString().startsWith(".")) {
                        // Example: ".5" becomes "0.5".
                        res = "0"+ charSequence;
                    }
                    // i is where the edit began. The typed characters are dropped while any
                    // decimal part stays; for example, with maxNumber 100, typing the last 0 of
                    // "100" (i = 2) leaves "10".
                    if(charSequence.length()>0&& Double.parseDouble(charSequence.toString())>=maxNumber){
                        if(charSequence.toString().contains(".")){
                            res= charSequence.subSequence(0,i)+ charSequence.subSequence(charSequence.toString().indexOf("."), charSequence.length()).toString();
                        }else{
                            res= charSequence.subSequence(0,i);
                        }
                    }
                    // This is a reference comparison, and res is a new object only when a rule
                    // fired. setText re-enters this watcher, which repeats until no rule fires.
                    if(res!= charSequence){
                        setText(res);
                        setSelection(res.length());
                    }
                }catch (Exception exception){

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
