/*
 * Checks DbUtil's address history in the Robolectric application: a later write of the same
 * address replaces the earlier entry and moves to the front, other fields round-trip, and clearing
 * empties the list.
 */
package com.prirebex.db;

import android.content.Context;

import com.prirebex.model.DBbean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DbUtilTest {

    /**
     * Only address and name vary, so the name shows which write of an address survived.
     */
    private static DBbean address(String address, String name) {
        DBbean bean = new DBbean();
        bean.setAddress(address);
        bean.setBuilding("B1");
        bean.setName(name);
        bean.setTel("13800000000");
        bean.setLatitude(28.2);
        bean.setLongtitude(112.9);
        return bean;
    }

    @Test
    public void historyIsNewestFirstDeduplicatedByAddressAndClears() {
        Context context = RuntimeEnvironment.getApplication();
        DbUtil.writeHistoryAddress(context, address("五一大道1号", "old"));
        DbUtil.writeHistoryAddress(context, address("芙蓉路2号", "other"));
        // Same address as the first write, so it must replace "old" rather than add a third entry.
        DbUtil.writeHistoryAddress(context, address("五一大道1号", "new"));

        List<DBbean> history = DbUtil.readHistoryAddress(context);
        assertEquals(2, history.size());
        assertEquals("new", history.get(0).getName());
        assertEquals("芙蓉路2号", history.get(1).getAddress());
        // The longitude is read back to check that numeric fields survive storage.
        assertEquals(112.9, history.get(0).getLongtitude(), 1e-9);

        DbUtil.clearHistoryAddress(context);
        assertEquals(0, DbUtil.readHistoryAddress(context).size());
    }
}
