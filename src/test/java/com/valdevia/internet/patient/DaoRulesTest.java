/*
 * Checks the device-side stores through their static calls: news columns saved per user id, search
 * history kept per patient id, and the country list read from the application. Each test sets the
 * current id on UserDao first, because every store call here reads it, so switching the id
 * switches whose data is seen.
 */
package com.valdevia.internet.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.valdevia.internet.patient.bean.Country;
import com.valdevia.internet.patient.bean.HealthNewsMenuBean;
import com.valdevia.internet.patient.dao.AreaDao;
import com.valdevia.internet.patient.dao.HealthNewsSearchDao;
import com.valdevia.internet.patient.dao.NewsMenuDao;
import com.wenhuaijun.easytagdragview.bean.SimpleTitleTip;
import com.wenhuaijun.easytagdragview.bean.Tip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the app keeps on the device: news columns and search history per person, and the dialling codes. */
@RunWith(RobolectricTestRunner.class)
public class DaoRulesTest {

    /**
     * Renders each tip as "id:title" so a whole list compares in one assertion; every tip is cast
     * to SimpleTitleTip, so any other Tip type would throw here.
     */
    private static List<String> ids(List<Tip> tips) {
        List<String> ids = new ArrayList<>();
        for (Tip tip : tips) ids.add(tip.getId() + ":" + ((SimpleTitleTip) tip).getTip());
        return ids;
    }

    @Test
    public void newsColumnsChosenByAUserComeBackInTheirOrder() {
        UserDao.setUserId("u1");
        NewsMenuDao.setAllMenuData(Arrays.asList(new HealthNewsMenuBean("1", "养生"),
                new HealthNewsMenuBean("2", "饮食"), new HealthNewsMenuBean("3", "运动")));
        // With no tips passed in, all three menu entries come back as draggable tips, in the order
        // they were set.
        List<Tip> chosen = new ArrayList<>(NewsMenuDao.getDragTips(null));
        // Saves the third column and then the first; the second saved bean has sort 2, so sort
        // numbers count from 1 in the chosen order.
        List<HealthNewsMenuBean> saved = NewsMenuDao.saveLastMenu(Arrays.asList(chosen.get(2), chosen.get(0)));
        assertEquals(2, saved.get(1).getSubscribeSort());

        List<Tip> mine = NewsMenuDao.getMyTips();
        assertEquals(Arrays.asList("3:运动", "1:养生"), ids(mine));
        // Passing the user's own tips leaves only the unchosen column 2 as draggable.
        assertEquals(Arrays.asList("2:饮食"), ids(NewsMenuDao.getDragTips(mine)));

        UserDao.setUserId("u2");
        // A user with no saved columns gets an empty list, not null.
        assertEquals(0, NewsMenuDao.getMyTips().size());
    }

    @Test
    public void searchHistoryKeepsTheLastFiveDistinctWordsOfEachPatient() {
        UserDao.setPatientId("p1");
        // Trace: a, b, (repeated a ignored), c, d, e, f gives f,e,d,c,b,a newest first; the repeat
        // does not move "a" forward, so it stays oldest and is the one cut when only five are
        // kept.
        for (String word : new String[]{"a", "b", "a", "c", "d", "e", "f"}) HealthNewsSearchDao.setHistoryData(word);
        assertEquals(Arrays.asList("f", "e", "d", "c", "b"), HealthNewsSearchDao.getHistoryData());

        UserDao.setPatientId("p2");
        // A patient with no history gets null rather than an empty list.
        assertNull(HealthNewsSearchDao.getHistoryData());
        HealthNewsSearchDao.setHistoryData("x");
        UserDao.setPatientId("p1");
        // Clearing touches only the current patient p1; p2's "x" survives.
        HealthNewsSearchDao.cleanHistoryData();
        assertNull(HealthNewsSearchDao.getHistoryData());
        UserDao.setPatientId("p2");
        assertEquals(Arrays.asList("x"), HealthNewsSearchDao.getHistoryData());
    }

    @Test
    public void countryCodesComeGroupedByInitial() {
        List<String> codes = new ArrayList<>();
        String last = "";
        for (Country c : AreaDao.getAllCountriesList(RuntimeEnvironment.getApplication())) {
            // Initials never decrease as strings, starting from the empty string, so equal
            // initials sit together.
            assertTrue(c.getInitial().compareTo(last) >= 0);
            last = c.getInitial();
            codes.add(c.getName_cn() + c.getArea_code());
        }
        assertTrue(codes.contains("中国86"));
    }
}
