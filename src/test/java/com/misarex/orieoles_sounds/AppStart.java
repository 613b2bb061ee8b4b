package com.misarex.orieoles_sounds;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: launches MainActivity in Robolectric as Android would, lets the list
 * load and prints each row's title as the screen shows it. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.main_grid_view);
        MainActivityTest.waitFor(() -> list.getCount() == 20);
        for (int i = 0; i < list.getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.title);
            System.out.println(title.getText());
        }
    }
}
