/*
 * Lets the user pick a start date and then an end date on three wheel pickers (LoopView) for year,
 * month and day. The shared dateTime array holds the wheels' current selection. Each wheel
 * listener writes into it and then copies it into dateStart while page is 0, or into dateEnd while
 * page is 1. The first OK press switches to the end page, where the year wheel offers only the
 * start year and the two years after it, and the month and day lists are built from the start
 * month and day. The second OK press returns both arrays as "DateStart" and "DateEnd" with
 * RESULT_OK. Tapping the panel or cancel finishes with no result.
 */
package com.elvotix.onestrokecharge.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.loopview.LoopView;
import com.elvotix.onestrokecharge.customerview.loopview.OnItemSelectedListener;
import com.elvotix.onestrokecharge.utils.MyLog;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.utils.annotation.Injector;
import com.elvotix.onestrokecharge.utils.annotation.ViewId;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期选择控件
 */
public class DateCustomActivity extends Activity implements View.OnClickListener {

	@ViewId(R.id.datecustom_tv_start)
	TextView tvStart;
	@ViewId(R.id.datecustom_tv_end)
	TextView tvEnd;
	@ViewId(R.id.dp_lv_year)
	LoopView lvYear;
	@ViewId(R.id.dp_lv_month)
	LoopView lvMonth;
	@ViewId(R.id.dp_lv_day)
	LoopView lvDay;
	@ViewId(R.id.datecustom_btn_ok)
	TextView ok;
	@ViewId(R.id.datecustom_btn_cancel)
	TextView cancel;
	@ViewId(R.id.datecustom_fl_panel)
	FrameLayout frameLayout;

	/**
	 * Incremented by the OK handler, so it counts OK presses: the first press moves to the end
	 * page and the second returns the result.
	 */
	int page = 0;// 当前页，0：开始，1：结束

	/**
	 * dateStart and dateEnd are snapshots of dateTime, each {year, month 1-12, day}. A year of 0
	 * means the wheels never wrote to the array, so OK fills it from dateTime instead.
	 */
	private int[] dateStart = new int[3];
	private int[] dateEnd = new int[3];
	int[] dateTime = new int[3];// 年   月  日
	private List<String> listYear = new ArrayList<String>();
	private List<String> listMonth = new ArrayList<String>();
	/**
	 * Number of days in the list currently shown on the day wheel.
	 */
	private int endDay = 0;
	/**
	 * The year wheel spans startYear..maxYear. In maxYear the months end at maxMonth, and in that
	 * month the days end at maxDay unless maxDay is 0.
	 */
	private int startYear = 1900;
	private int maxYear = 2200;
	private int maxMonth = 12;
	private int maxDay = 0;
	/**
	 * End-page lists. listYearCh is built on the first OK press, and listMonthCh and listDayCh are
	 * rebuilt by setMonthC and setDayC.
	 */
	private List<String> listYearCh;
	private List<String> listMonthCh;
	private List<String> listDayCh;
	private int lastSelectYear;
	private int yearC;
	private int monthC;
	private int dayC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_custom);
		// init() dereferences the @ViewId fields, which nothing else in this class assigns, so
		// this call must come first.
		Injector.inject(this, this);
		init();
		setListener();
	}

	/**
	 * Seeds dateTime with today's date, then lists every year from startYear to maxYear and places
	 * the wheel on the current year at index currentYear − startYear.
	 */
	private void setYear() {

		Calendar convertDate = Calendar.getInstance();
		dateTime[0] = convertDate.get(Calendar.YEAR);
		dateTime[1] = convertDate.get(Calendar.MONTH) + 1;
		dateTime[2] = convertDate.get(Calendar.DAY_OF_MONTH);
		int yearPosition = 0;
		listYear.clear();
		for (int i = startYear; i <= maxYear; i++) {
			listYear.add(i + "");
			if (dateTime[0] == i) {
				yearPosition = listYear.size() - 1;
			}
		}
		lvYear.setItems(listYear);
		lvYear.setInitPosition(yearPosition);
	}

	void init() {
		lvYear.setNotLoop();
		lvMonth.setNotLoop();
		lvDay.setNotLoop();
		tvStart.setSelected(true);
		tvEnd.setSelected(false);
		tvEnd.setEnabled(false);
		setPage(0);
		// setYear must run before setMonth(-1), because setMonth positions the month wheel on
		// dateTime[1], which only setYear fills in.
		setYear();
		setMonth(-1);
		setDays();

		lvYear.setListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(int index) {
				if (page == 0) {
					// On page 0 the year list begins at startYear, so index 0 is the first year in
					// the list.
					dateTime[0] = startYear + index;
					setMonth(-1);
					System.arraycopy(dateTime, 0, dateStart, 0, 3);
				} else {
					// On the end page the year list begins at the start year, so the index is an
					// offset from it.
					dateTime[0] = dateStart[0] + index;
					// Last end year (start year + 2): months run only from 1 to the start month
					// and days from 1 to the start day, and the selection snaps to that month and
					// day. So the latest end is the same month and day two years on.
					if (listYearCh.get(listYearCh.size() - 1).equals(dateTime[0] + "")) {

						setMonthC();
						setDayC();
						dateTime[1] = dateStart[1];
						dateTime[2] = dateStart[2];

					} else if (listYearCh.get(0).equals(dateTime[0] + "")) {

						listMonthCh.clear();
						for (int i = dateStart[1]; i <= 12; i++) {
							listMonthCh.add(i + "");
						}
						lvMonth.setItems(listMonthCh);
						lvMonth.setInitPosition(0);
						lvMonth.setCurrentPosition(0);
						dateTime[1] = dateStart[1];
						if (!listMonthCh.get(0).equals(dateStart[1] + "")) {
							setDays();
						} else {
							// Index 0 of this day list is the start day, not day 1.
							listDayCh.clear();
							int startDate = dateStart[2];
							dateTime[2] = startDate;
							for (int i = startDate; i <= getCurrentMonthDays(); i++) {
								listDayCh.add(i + "");
							}
							lvDay.setItems(listDayCh);
							lvDay.setInitPosition(0);
							lvDay.setCurrentPosition(0);
						}
					} else {
						// Middle year: all 12 months, keeping the month already chosen.
						setMonth(dateTime[1]);
					}

					System.arraycopy(dateTime, 0, dateEnd, 0, 3);
				}

				MyLog.e("TAG", "报表页面自定义的时间" + dateStart);
			}
		});

		lvMonth.setListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(int index) {
				if (page == 0) {
					// Index 0 is January.
					dateTime[1] = index + 1;
					setDays();
					setDayOfYear();
					System.arraycopy(dateTime, 0, dateStart, 0, 3);
				} else {
					// In the start year the month list begins at the start month, as the day list does.
					dateTime[1] = listYearCh.get(0).equals(dateTime[0] + "") ? dateStart[1] + index : index + 1;
					// In the last end year, choosing the start month caps the day list at the
					// start day.
					if (listYearCh.get(listYearCh.size() - 1).equals(dateTime[0] + "") && dateStart[1] == dateTime[1]) {

						setDayC();

					} else if (listYearCh.get(0).equals(dateTime[0] + "") && listMonthCh.get(0).equals(dateStart[1] + "")) {
						if (dateStart[1] == dateTime[1]) {
							listDayCh.clear();
							int startDate = dateStart[2];
							dateTime[2] = startDate;
							for (int i = startDate; i <= getCurrentMonthDays(); i++) {
								listDayCh.add(i + "");
							}
							lvDay.setItems(listDayCh);
							lvDay.setInitPosition(0);
						} else {
							setDays();
							setDayOfYear();
						}
					} else {
						setDays();
						setDayOfYear();
					}

					System.arraycopy(dateTime, 0, dateEnd, 0, 3);
				}

			}
		});
		lvDay.setListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(int index) {
				if (page == 0) {
					dateTime[2] = index + 1;
					setDayOfYear();
					System.arraycopy(dateTime, 0, dateStart, 0, 3);
				} else {
					// In the start year and start month the day list begins at the start day. For
					// example, start day 10 and index 3 give day 13.
					if (listYearCh.get(0).equals(dateTime[0] + "") && listMonthCh.get(0).equals(dateTime[1] + "")) {

						dateTime[2] = dateStart[2] + index;
						setDayOfYear();
					} else {
						dateTime[2] = index + 1;
						setDayOfYear();
					}

					System.arraycopy(dateTime, 0, dateEnd, 0, 3);
				}

			}
		});

	}

	private void setListener() {
		tvStart.setOnClickListener(this);
		tvEnd.setOnClickListener(this);
		frameLayout.setOnClickListener(this);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	void setDayOfYear() {
		Calendar convertDate = Calendar.getInstance();
		convertDate.set(dateTime[0], dateTime[1] - 1, dateTime[2]);
	}

	/**
	 * Returns the day count of dateTime's month, or maxDay when the selection is in the cap year
	 * and month and maxDay is set.
	 */
	int getCurrentMonthDays() {
		int year = dateTime[0];
		int month = dateTime[1];
		int maxday;
		if (maxYear == year && maxMonth == month && maxDay != 0) {
			maxday = maxDay;
		} else {
			maxday = Tools.getMaxDayByYearMonth(year, month);
		}
		return maxday;
	}

	/**
	 * Rebuilds the day list 1..endDay and clamps the chosen day. For example, day 31 moved into a
	 * 30-day month becomes 30, at wheel position 29.
	 */
	void setDays() {
		int year = dateTime[0];
		int month = dateTime[1];
		int maxday;
		if (maxYear == year && maxMonth == month && maxDay != 0) {
			maxday = maxDay;
		} else {
			maxday = Tools.getMaxDayByYearMonth(year, month);
		}
		// 判断最后一天是否改变
		if (maxday != endDay) {
			endDay = maxday;
		}

		List<String> listDay = new ArrayList<String>();
		for (int i = 1; i < endDay + 1; i++) {
			listDay.add("" + i);
		}
		lvDay.setItems(listDay);
		if (dateTime[2] > endDay) {
			dateTime[2] = maxday;
		}
		lvDay.setCurrentPosition(dateTime[2] - 1);
	}

	/**
	 * A selecteMonth of -1 keeps dateTime[1] as the selected month; any other value selects that
	 * month. The call ends with setDays, so the day wheel follows the new month.
	 */
	void setMonth(int selecteMonth) {
		int year = dateTime[0];
		int month = 12;
		// 最大年份
		if (year == maxYear) {
			month = maxMonth;
		}
		listMonth.clear();
		lvMonth.setInitPosition(0);
		int monthPosition = 0;
		int index = 0;
		for (int i = 1; i <= month; i++) {
			listMonth.add("" + i);
			index++;
			if (selecteMonth != -1) {
				if (selecteMonth == i) {
					monthPosition = index - 1;
				}
			} else {
				if (dateTime[1] == i) {
					monthPosition = listMonth.size() - 1;
				}
			}

		}

		lvMonth.setItems(listMonth);
		lvMonth.setInitPosition(monthPosition);
		lvMonth.setCurrentPosition(monthPosition);
		setDays();
	}

	/**
	 * Page 0 labels OK as "next" and page 1 as "ok". The tab highlights follow the page.
	 */
	void setPage(int index) {
		page = index;
		if (page == 0) {
			ok.setText(R.string.next);
			tvStart.setSelected(true);
			tvEnd.setSelected(false);
		} else {
			ok.setText(R.string.ok);
			tvStart.setSelected(false);
			tvEnd.setSelected(true);
		}
	}

	/**
	 * Replaces listMonthCh with months 1 up to the start month and puts the wheel on the last one.
	 * For example, start month 5 gives 1..5 at position 4.
	 */
	private void setMonthC() {
		monthC = dateStart[1];
		listMonthCh = new ArrayList<>();
		for (int i = 1; i <= monthC; i++) {
			listMonthCh.add(i + "");
		}
		lvMonth.setItems(listMonthCh);
		lvMonth.setInitPosition(listMonthCh.size() - 1);
	}

	/**
	 * Same as setMonthC, but for days 1 up to the start day.
	 */
	private void setDayC() {
		dayC = dateStart[2];
		listDayCh = new ArrayList<>();
		for (int i = 1; i <= dayC; i++) {
			listDayCh.add(i + "");
		}
		lvDay.setItems(listDayCh);
		lvDay.setInitPosition(listDayCh.size() - 1);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.datecustom_fl_panel:
			finish();
			break;
		// Returning to the start tab resets the page to 0, reloads today's date and overwrites
		// dateStart with it.
		case R.id.datecustom_tv_start:
			setPage(0);
			setYear();
			setMonth(-1);
			setDays();
			System.arraycopy(dateTime, 0, dateStart, 0, 3);
			break;
		case R.id.datecustom_btn_cancel:
			finish();
			break;
		case R.id.datecustom_btn_ok:
			page++;
			if (page == 1) {
				// If the user never moved a wheel on page 0, dateStart is still all zeros, so it
				// takes dateTime, which holds today's date.
				if (dateStart == null || dateStart[0] == 0) {
					System.arraycopy(dateTime, 0, dateStart, 0, 3);
				}
				setPage(page);
				listYearCh = new ArrayList<>();
				// End-year choices are Y, Y+1 and Y+2 for a start year Y.
				yearC = dateStart[0] + 2;
				for (int i = dateStart[0]; i <= yearC; i++) {
					listYearCh.add(i + "");
				}
				lvYear.setItems(listYearCh);
				lvYear.setInitPosition(listYearCh.size() - 1);
				lvYear.setCurrentPosition(listYearCh.size() - 1);
				setMonthC();
				lvMonth.setCurrentPosition(listMonthCh.size() - 1);
				setDayC();
				lvDay.setCurrentPosition(listDayCh.size() - 1);
				// dateTime mirrors the preset end wheels: the last year, the start month and the
				// start day.
				dateTime[0] = Integer.parseInt(listYearCh.get(listYearCh.size() - 1));
				dateTime[1] = Integer.parseInt(listMonthCh.get(listMonthCh.size() - 1));
				dateTime[2] = Integer.parseInt(listDayCh.get(listDayCh.size() - 1));

			} else {
				// If no wheel moved on the end page, dateEnd takes the preset from dateTime.
				if (dateEnd == null || dateEnd[0] == 0) {
					System.arraycopy(dateTime, 0, dateEnd, 0, 3);
				}
				setPage(page);
				// The launching intent itself carries the result back, with each extra an int[3].
				Intent intent = getIntent();
				intent.putExtra("DateStart", dateStart);
				intent.putExtra("DateEnd", dateEnd);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

}
