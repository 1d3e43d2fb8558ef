/*
 * Binds a list of BookData into account-book cells for MainActivity, with one extra add cell after
 * the last book while the list is under a size cap that depends on the user's VIP flag. Each bind
 * queries DBUtils for the book's pay and income rows to show its balance. It then picks background
 * drawables from the book type, from whether it is the selected book and from whether edit mode is
 * on. Clicks become calls on the OnClickListenerAccountBook set by the owner. Edit mode is one
 * adapter-wide flag that editBooks flips before rebinding every row.
 */
package com.elvotix.onestrokecharge.adapters;

import android.app.Dialog;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.MainActivity;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.elvotix.onestrokecharge.entitys.BookData;
import com.elvotix.onestrokecharge.listeners.CallBackEditBooksListener;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

/**
 * Shows the account books plus one trailing "add book" cell. The add cell is dropped once the list
 * holds booksNum books or more.
 */
public class MyAccountBooksAdapter extends RecyclerView.Adapter<MyAccountBooksAdapter.MyViewHolder> {
    /**
     * Cap beyond which no add cell is shown; it starts at 19 and is reset to 100 or 19 in
     * onCreateViewHolder, so getItemCount calls made before the first holder exists use 19.
     */
    private int booksNum = 19;

    private MainActivity context;
    private List<BookData> listData;
    /**
     * When true, book cells show the edit and delete icons, the add cell is hidden and delete
     * clicks are accepted; setIsEditBooks only sets it, while editBooks also rebinds every row.
     */
    public boolean isEditBooks = false;
    DBUtils dbUtils = new DBUtils();
    /**
     * Time in milliseconds when the last delete dialog was opened; delete clicks within 500 ms of
     * it are ignored.
     */
    private long alterTime = 0;
    /**
     * Totals from the most recent getData call, shared by all holders and overwritten on every
     * bind; only the text view keeps each book's own value.
     */
    private double allPay = 0;
    private double allIncome = 0;
    private double allBalance = 0;
    public OnClickListenerAccountBook onClickListenerAccountBook;

    public MyAccountBooksAdapter(MainActivity context, List<BookData> listData) {
        this.context = context;
        this.listData = listData;

    }

    public void setOnClickListenerAccountBook(OnClickListenerAccountBook onClickListenerAccountBook) {
        this.onClickListenerAccountBook = onClickListenerAccountBook;
    }

    public void setIsEditBooks(boolean isEditBooks) {
        this.isEditBooks = isEditBooks;
    }

    /**
     * Keeps the passed list object itself, so removals made by the delete dialog act on this same
     * list.
     */
    public void updateData(List<BookData> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }


    /**
     * Each new holder re-reads the VIP flag, so booksNum is 100 only when user info and VIP info
     * are present and isVip is "1"; a null anywhere along that chain gives 19.
     */
    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sideslip, parent, false);
        final MyViewHolder myViewHolder = new MyViewHolder(view);
        if (Constants.configUserData.getUserInfo() != null  &&Constants.configUserData.getUserInfo().getVipInfo()!=null && Constants.configUserData.getUserInfo().getVipInfo().getIsVip().equals("1")) {
            booksNum = 100;
        } else {
            booksNum = 19;
        }
        return myViewHolder;
    }

    @Override

    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setPosition(position);
    }

    /**
     * With 3 books and booksNum 19 this returns 4, and index 3 is the add cell; with 19 or more
     * books (100 for VIP) no add cell is counted.
     */
    @Override
    public int getItemCount() {
        if (listData.size() >= booksNum) {
            return listData.size();
        }

        return listData.size() + 1;
    }

    //获取总的结余
    private void getData(Cursor cursor, TextView tv_account_book_balance) {

        // Sums column 1 as pay and column 2 as income over every row; rows (30, 100) and (20, 0)
        // give pay 50, income 100 and a shown balance of 50. A null cursor zeroes the pay and
        // income totals but leaves the text view unchanged.
        allPay = 0;
        allIncome = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                double pay = cursor.getDouble(1);
                double income = cursor.getDouble(2);

                allPay += pay;
                allIncome += income;

            }
            allBalance = allIncome - allPay;

            tv_account_book_balance.setText("结余：" + Tools.limitMoneyString(allIncome - allPay));

        }
    }


    /**
     * The holder is both the click listener for its views and the edit-mode callback; positon
     * holds the index last bound and is read only when a click happens.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CallBackEditBooksListener {
        public TextView tv_Share_userNum;
        public TextView tvAccountBookName, tv_account_book_balance, tv_add_book;
        public LinearLayout lineL_book_bg, cl_itemView_account_book;
        public ImageView img_delete_account_book, img_edit_bg, img_bg_share_book;
        public int positon;


        public MyViewHolder(final View itemView) {
            super(itemView);
            // Every new holder passes itself to MainActivity as the edit callback; since editBooks
            // flips the adapter-wide flag, any of them gives the same result.
            context.setEditBookClick(this);
            tvAccountBookName = (TextView) itemView.findViewById(R.id.tv_account_book_name);
            lineL_book_bg = (LinearLayout) itemView.findViewById(R.id.lineL_book_bg);
            img_delete_account_book = (ImageView) itemView.findViewById(R.id.img_delete_account_book);
            cl_itemView_account_book = (LinearLayout) itemView.findViewById(R.id.cl_itemView_account_book);
            img_edit_bg = (ImageView) itemView.findViewById(R.id.img_edit_bg);
            img_bg_share_book = (ImageView) itemView.findViewById(R.id.img_bg_share_book);
            tv_account_book_balance = (TextView) itemView.findViewById(R.id.tv_account_book_balance);
            tv_Share_userNum = (TextView) itemView.findViewById(R.id.tv_Share_userNum);
            tv_add_book = itemView.findViewById(R.id.tv_add_book);
            lineL_book_bg.setOnClickListener(this);
            img_delete_account_book.setOnClickListener(this);
        }

        public void setPosition(int positon) {
            this.positon = positon;
            if (listData != null) {
                // A row is a book unless the list is under the cap and this is the last index; the
                // else branch draws the add cell.
                if (!(listData.size() < booksNum && getItemCount() - 1 == positon)) {
                    // The cursor is closed right after getData, so each bind releases its own
                    // query.
                    Cursor cursor = dbUtils.bookPay(listData.get(this.positon).getId());
                    getData(cursor, tv_account_book_balance);
                    if (cursor != null) {
                        cursor.close();
                    }
                    BookData bookData = listData.get(positon);
                    // isSelect picks the highlighted drawables in normal mode; edit mode ignores
                    // it.
                    final boolean isSelect = bookData.getId().equals(Constants.configUserData.getSelectBookData().getId());
                    tv_add_book.setVisibility(View.GONE);
                    lineL_book_bg.setVisibility(View.VISIBLE);
                    tvAccountBookName.setVisibility(View.VISIBLE);
                    tv_account_book_balance.setVisibility(View.VISIBLE);
                    int book_bg_res = R.drawable.bg_book_day_select_no;
                    int book_bg_shar = R.drawable.bg_share_book_no;
                    int bookType = bookData.getBookType();
                    String str = bookData.getName();
                    // The switch has only a default branch, so every book type runs the same code
                    // and the type is used only by the inner switches.
                    switch (bookType) {
                        default:
                            // Names are cut to their first six characters, so "Family Budget"
                            // becomes "Family".
                            if (str.length() >= 6) {
                                str = str.substring(0, 6);
                            }
                            // A user count above 1 marks a shared book and shows a label such as
                            // "(3人)".
                            if (bookData.getUserNum() > 1) {
                                tv_Share_userNum.setText("(" + bookData.getUserNum() + "人)");
                                tv_Share_userNum.setVisibility(View.VISIBLE);
                            } else {
                                tv_Share_userNum.setVisibility(View.GONE);
                            }
                            tvAccountBookName.setText(str);
                            tvAccountBookName.setVisibility(View.VISIBLE);

                            //是不是编辑模式
                            if (isEditBooks) {
                                tv_add_book.setVisibility(View.GONE);
                                // The edit and delete icons are hidden when the database holds at
                                // most one book, so the last book cannot be edited or removed from
                                // here; the share badge stays hidden throughout edit mode.
                                if (dbUtils.bookCount() <= 1) {
                                    img_delete_account_book.setVisibility(View.GONE);
                                    img_edit_bg.setVisibility(View.GONE);
                                    img_bg_share_book.setVisibility(View.GONE);

                                } else {
                                    img_delete_account_book.setVisibility(View.VISIBLE);
                                    img_edit_bg.setVisibility(View.VISIBLE);
                                    img_bg_share_book.setVisibility(View.GONE);
                                }
                                // In edit mode every book uses its type's unselected background;
                                // type 1 and unknown types keep the day drawable set above.
                                switch (bookType) {
                                    case 1:

                                        break;
                                    case 2:
                                        book_bg_res = R.drawable.bg_book_family_select_no;
                                        break;
                                    case 3:
                                        book_bg_res = R.drawable.bg_book_business_select_no;
                                        break;
                                    case 4:
                                        book_bg_res = R.drawable.bg_book_travel_select_no;
                                        break;
                                    case 5:
                                        book_bg_res = R.drawable.bg_book_school_select_no;
                                        break;
                                    case 6:
                                        book_bg_res = R.drawable.bg_book_parenting_select_no;
                                        break;
                                }
                            } else {
                                img_delete_account_book.setVisibility(View.GONE);
                                img_edit_bg.setVisibility(View.GONE);
                                // In normal mode the share badge appears only for shared books,
                                // and it is highlighted when that book is the selected one.
                                if (bookData.getUserNum() > 1) {
                                    img_bg_share_book.setVisibility(View.VISIBLE);
                                    if (isSelect) {
                                        book_bg_shar = R.drawable.bg_share_book_yes;
                                    } else {
                                        book_bg_shar = R.drawable.bg_share_book_no;
                                    }
                                } else {
                                    img_bg_share_book.setVisibility(View.GONE);
                                }
                                // Types 1 to 6 map to day, family, business, travel, school and
                                // parenting backgrounds, each in a selected and an unselected
                                // form; any other type keeps the unselected day drawable.
                                switch (bookType) {
                                    case 1:
                                        if (isSelect) {
                                            book_bg_res = R.drawable.bg_book_day_select_yes;
                                        } else {
                                            book_bg_res = R.drawable.bg_book_day_select_no;
                                        }
                                        break;
                                    case 2:
                                        if (isSelect) {
                                            book_bg_res = R.drawable.bg_book_family_select_yes;
                                        } else {
                                            book_bg_res = R.drawable.bg_book_family_select_no;
                                        }
                                        break;
                                    case 3:
                                        if (isSelect) {
                                            book_bg_res = R.drawable.bg_book_business_select_yes;
                                        } else {
                                            book_bg_res = R.drawable.bg_book_business_select_no;
                                        }
                                        break;
                                    case 4:
                                        if (isSelect) {
                                            book_bg_res = R.drawable.bg_book_travel_select_yes;
                                        } else {
                                            book_bg_res = R.drawable.bg_book_travel_select_no;
                                        }
                                        break;
                                    case 5:
                                        if (isSelect) {
                                            book_bg_res = R.drawable.bg_book_school_select_yes;
                                        } else {
                                            book_bg_res = R.drawable.bg_book_school_select_no;
                                        }
                                        break;
                                    case 6:
                                        if (isSelect) {
                                            book_bg_res = R.drawable.bg_book_parenting_select_yes;
                                        } else {
                                            book_bg_res = R.drawable.bg_book_parenting_select_no;
                                        }
                                        break;
                                }


                            }

                            // Both backgrounds are set after the branches, so a recycled view
                            // never keeps a drawable from its previous row.
                            lineL_book_bg.setBackgroundResource(book_bg_res);
                            img_bg_share_book.setBackgroundResource(book_bg_shar);

                            break;


                    }

                } else {
                    // Add cell: all book widgets are hidden; in edit mode the whole cell is hidden
                    // too, otherwise the add drawable and its label are shown.
                    img_delete_account_book.setVisibility(View.GONE);
                    tvAccountBookName.setVisibility(View.GONE);
                    tv_Share_userNum.setVisibility(View.GONE);
                    tv_account_book_balance.setVisibility(View.GONE);
                    img_bg_share_book.setVisibility(View.GONE);
                    if (isEditBooks) {
                        lineL_book_bg.setVisibility(View.GONE);
                        tvAccountBookName.setText("");
                        tv_add_book.setVisibility(View.GONE);
                    } else {
                        tv_add_book.setVisibility(View.VISIBLE);
                        lineL_book_bg.setVisibility(View.VISIBLE);
                        lineL_book_bg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.add_account_books));
                    }

                    img_edit_bg.setVisibility(View.GONE);
                }

            }


            // The edit listener is replaced on each bind and reads positon when clicked; it passes
            // 1 when the book's owner id differs from the current user and 0 when they match.
            img_edit_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listData.get(positon).getUserId() != Constants.configUserData.getUserId()) {
                        onClickListenerAccountBook.editBooksAccount(positon, listData, 1);
                    } else {
                        onClickListenerAccountBook.editBooksAccount(positon, listData, 0);
                    }

                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lineL_book_bg:


                    // Equivalent to positon == listData.size(), which is the index of the add
                    // cell.
                    if (listData.size() - 1 == positon - 1) {//点击添加样式位置
                        onClickListenerAccountBook.addBooksAccount(positon);
                    } else {
                        DBUtils dbUtils = new DBUtils();


                        String bookId = listData.get(positon).getId();
                        int bookSelectState = listData.get(positon).getBookSelectState();
                        // The book's select state chooses the DBUtils update: a state other than 1
                        // calls updataBookSelectStat, and a state of 1 calls
                        // updataBookOrtherSelectState; the listener is told about the click in
                        // both cases.
                        if (bookSelectState != 1) {
                            dbUtils.updataBookSelectStat(bookId);
                        } else {
                            dbUtils.updataBookOrtherSelectState(bookId);
                        }
                        onClickListenerAccountBook.onClickItemView(positon, listData.get(positon).getName(), listData.get(positon).getBookType(), listData);


                    }
                    break;
                case R.id.img_delete_account_book:
                    // Delete clicks are accepted only in edit mode and at least 500 ms after the
                    // last delete dialog was opened.
                    if ((System.currentTimeMillis() - alterTime) > 500 && isEditBooks) {
                        if (listData.size() == 1) {//只剩一本账本时不能删除
                            CommandUtils.CenterToast(context, "不能删除最后一个账本");
                            // With one book left the listener gets type 0 and state 0, and no
                            // dialog is shown.
                            onClickListenerAccountBook.deleteBooksAccount(positon, listData, 0, 0);
                        } else {

                            // Type 1 with state 0 is sent before the dialog; states 1 and 2 come
                            // from the first and second dialog listeners.
                            onClickListenerAccountBook.deleteBooksAccount(positon, listData, 1, 0);

                            // A non-zero bill count turns the message into HTML with the count in
                            // red, so 12 bills gives a red "“12条账单”".
                            int listSize = dbUtils.bookbillNum(listData.get(positon).getId());

                            String titleStr = "删除";
                            String str = "确定要删除此账本么？";
                            if (listSize != 0)
                                str = "内含" + "<font color='#FF6363'>" + "“" + listSize + "条账单”" + "</font>" + "，删除后无法修复！" + "\n确认要删除吗？";
                            // A book with a non-zero owner id that is not the current user counts
                            // as a shared book the user joined, so the dialog offers to leave it
                            // rather than delete it.
                            if (listData.get(positon).getUserId() != 0 && listData.get(positon).getUserId() != Constants.configUserData.getUserId()) {//判断共享账本title，是退出还是删除
                                str = "您确定要退出此账本么？";
                                titleStr = "退出";
                            }
                            alterTime = System.currentTimeMillis();
                            MyAlertDialog.getInstance(2,
                                    titleStr,
                                    str,
                                    new MyAlertDialog.AlertClickListener() {
                                        @Override
                                        public void OnClick(Dialog dialog, boolean isAgree, String msg) {
                                            // The listener is called before the entry is removed,
                                            // so it still sees the book at positon; the list then
                                            // shrinks and every row is rebound.
                                            onClickListenerAccountBook.deleteBooksAccount(positon, listData, 1, 1);
                                            listData.remove(positon);
                                            notifyDataSetChanged();
                                        }
                                    }, new MyAlertDialog.AlertClickListener() {
                                        @Override
                                        public void OnClick(Dialog dialog, boolean isAgree, String msg) {
                                            onClickListenerAccountBook.deleteBooksAccount(positon, listData, 1, 2);
                                        }
                                    }).show(context.getFragmentManager(), "");
                        }
                    }
                    break;
            }

        }


        /**
         * Flips the adapter-wide edit flag and rebinds all rows, which shows or hides the icons
         * and the add cell; the books argument is not read.
         */
        @Override
        public void editBooks(List<BookData> books) {
            if (isEditBooks) {//当是编辑模式时切换到非编辑模式
                isEditBooks = false;
            } else {//当是非编辑模式时切换到编辑模式
                if (!isEditBooks) {
                    isEditBooks = true;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Every callback receives the adapter's live list rather than a separate list.
     */
    public interface OnClickListenerAccountBook {

        void addBooksAccount(int index);

        void editBooksAccount(int itemPostion, List<BookData> listData, int editBooksState);

        /**
         * deleteBooksType is 0 when deleting the last book is refused and 1 otherwise; state is 0
         * before the dialog and 1 or 2 from its two listeners.
         */
        void deleteBooksAccount(int itemPostion, List<BookData> listData, int deleteBooksType, int state);

        void onClickItemView(int itemPostion, String bookName, int bookType, List<BookData> listData);

    }

}
