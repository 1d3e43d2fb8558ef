package com.elvotix.onestrokecharge.group.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.utils.GroupCommand;
import com.elvotix.onestrokecharge.group.utils.GroupConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupMainActivityTest extends GroupTestBase {

    /** J1, J2: with no circle the list opens the create screen; a circle made there is listed. */
    @Test
    public void createdCircleIsListed() throws Exception {
        login("13900000001");
        final GroupMainActivity empty = Robolectric.buildActivity(GroupMainActivity.class).setup().get();
        idle(() -> shadowOf(empty).peekNextStartedActivity() != null);
        assertEquals(GroupChooseCircleClassActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());

        final GroupChooseCircleClassActivity create = Robolectric.buildActivity(GroupChooseCircleClassActivity.class).setup().get();
        create.findViewById(R.id.group_item_choose_class_btn).performClick();
        ((EditText) create.findViewById(R.id.group_item_choose_class_et_name)).setText("元旦聚会");
        Thread.sleep(700); // the button takes no second tap within 600 ms
        create.findViewById(R.id.group_item_choose_class_btn).performClick();
        idle(() -> shadowOf(create).peekNextStartedActivity() != null);
        Intent circle = shadowOf(create).getNextStartedActivity();
        assertEquals(GroupCircleActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals(4, ((CircleData) circle.getSerializableExtra("data")).getClass_id());

        final GroupMainActivity main = Robolectric.buildActivity(GroupMainActivity.class).setup().get();
        idle(() -> texts(main.findViewById(R.id.group_main_rv)).contains("元旦聚会"));
    }

    /** J2: a circle is made of the class picked in the grid, head count and funds left blank. */
    @Test
    public void circleOfPickedClass() throws Exception {
        login("13900000141");
        new GroupCommand().getBaseData(); // as sign-in does
        idle(() -> GroupConstants.groupClass.size() == 4);
        Intent intent = new Intent(App.getContext(), GroupAddCirlcleActivity.class).putExtra("ClassData", GroupConstants.groupClass.get(2));
        final GroupAddCirlcleActivity add = Robolectric.buildActivity(GroupAddCirlcleActivity.class, intent).setup().get();
        GroupOptionActivityTest.row((RecyclerView) add.findViewById(R.id.group_add_circle_rv_cate), 1).performClick();
        ((EditText) add.findViewById(R.id.group_add_circle_et_name)).setText("部门团建");
        add.findViewById(R.id.group_add_circle_btn_add).performClick();
        idle(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals(2, ((CircleData) shadowOf(add).getNextStartedActivity().getSerializableExtra("data")).getClass_id());
        assertEquals(2, listed("部门团建").getClass_id());
    }
}
