/*
 * Checks RalMain's static entry points, which take their arguments as one comma-separated string,
 * by reading the JSON line that the AppLog stub logs for each event. CONFIG is the tail the stub
 * appends from the InitConfig given at init; org.json writes the slash in the channel as \/.
 */
package com.ralmetix;

import static com.ralmetix.MainActivityTest.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RalMainTest
{
    private static final String CONFIG = ",\"app_id\":\"YOUR_APPLOG_APP_ID\",\"channel\":\"com\\/ralmetix\"}";

    @Before
    public void launch()
    {
        // This only launches the activity, which sets RalMain.currActivity, as MainActivityTest
        // checks.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void ralInitTurnsLoggingOnForTrueAloneAndInitialisesAppLog()
    {
        // "true" turns logging on and the stub's init line appears, so setEnableLog(true) runs
        // before init. "True" turns logging off and that call logs nothing new, because the match
        // is case-sensitive.
        RalMain.RalInit("true");
        assertTrue(RalMain.IsLogEnable);
        assertTrue(log("ContentValues").get(1).endsWith("RalToUnity : isLogEnable:true"));
        assertEquals(1, log("AppLog").size());
        RalMain.RalInit("True");
        assertFalse(RalMain.IsLogEnable);
        assertEquals(2, log("ContentValues").size());
    }

    @Test
    public void ralRegReportsARegisterEvent()
    {
        RalMain.RalInit("false");
        // Any success flag other than "true", here "yes", is reported as false.
        RalMain.RalReg("phone,true");
        RalMain.RalReg("phone,yes");
        assertEquals("{\"event\":\"register\",\"params\":{\"method\":\"phone\",\"isSuccess\":true}" + CONFIG, log("AppLog").get(0));
        assertTrue(log("AppLog").get(1).contains("\"isSuccess\":false"));
    }

    @Test
    public void ralPayReportsAPurchaseEvent()
    {
        RalMain.RalInit("false");
        RalMain.RalPay("gem,Pack,1001,10,alipay,cny,true,6");
        assertEquals("{\"event\":\"purchase\",\"params\":{\"type\":\"gem\",\"name\":\"Pack\",\"id\":\"1001\",\"num\":10,"
                + "\"method\":\"alipay\",\"currency\":\"cny\",\"isSuccess\":true,\"amount\":6}" + CONFIG, log("AppLog").get(0));
    }

    @Test
    public void ralPayRejectsACountOrCostThatIsNoNumber()
    {
        // Count and cost are parsed as whole numbers, so "ten" and "6.5" throw before anything is
        // reported.
        assertThrows(NumberFormatException.class, () -> RalMain.RalPay("gem,Pack,1001,ten,alipay,cny,true,6"));
        assertThrows(NumberFormatException.class, () -> RalMain.RalPay("gem,Pack,1001,10,alipay,cny,true,6.5"));
        assertTrue(log("AppLog").isEmpty());
    }

    @Test
    public void ralTestReturnsItsArgument()
    {
        assertEquals("hello", RalMain.RalTest("hello"));
    }
}
