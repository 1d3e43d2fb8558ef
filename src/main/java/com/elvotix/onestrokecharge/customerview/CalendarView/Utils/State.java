/*
 * Tags a day cell as shown month, previous month, next month or selected.
 */
package com.elvotix.onestrokecharge.customerview.CalendarView.Utils;

public enum State {
    CURRENT_MONTH,PAST_MONTH,NEXT_MONTH,SELECT
}
