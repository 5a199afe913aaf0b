package com.dalrebex.activity;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import org.junit.Test;
import org.robolectric.annotation.Config;
import start.AppStart;

/**
 * The app from its launcher on a phone of 360 by 740 dp: the screens within three touches of the start (privacy, the
 * home card's city, calendar and car list, the four tabs, the login page) are walked by touch, and each control the
 * walk taps is shown, of some size, on the screen and reached by the finger (no view laid over it).
 */
@Config(qualifiers = "w360dp-h740dp-port-xxhdpi")
public class SmallPhoneWalkTest extends AppStart {
    @Override
    @Test
    public void run() throws Exception {
        assertEquals(Collections.emptyList(), walk("tap:同意;wait:3;tap:tvPickCity;wait:2;back;wait:1;tap:ry_choose_time;wait:2;"
                + "tap:确定;wait:2;tap:btnChooseVehicle;wait:3;back;wait:1;tap:客服;wait:2;tap:订单;wait:2;back;wait:1;tap:我的;wait:2;"
                + "tap:去登录;wait:2;tap:img_check_rule;tap:tvRightTitle;wait:1"));
    }
}
