/*
 * Builds a CUTabHostFragmentActivity subclass with two tabs and checks that clicking a tab shows
 * its fragment, hides the other, and moves the selected state. Fragments are found by the tags
 * "tab0" and "tab1" given by the index each tab was added with.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.common.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CUTabHostFragmentActivityTest {

    /**
     * Gives each tab a fragment with a trivial view.
     */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new TextView(getActivity());
        }
    }

    /**
     * A separate class lets the test tell the second tab's fragment from the first with
     * instanceof.
     */
    public static class OtherFragment extends PageFragment {
    }

    public static class TabsActivity extends CUTabHostFragmentActivity {
        /**
         * Kept so the test can click the tab views directly.
         */
        View tab0, tab1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            tab0 = newTabView(R.drawable.ic_launcher);
            tab1 = newTabView(R.drawable.ic_launcher);
            addTab(PageFragment.class, tab0, 0);
            addTab(OtherFragment.class, tab1, 1);
            // Selecting tab 0 in onCreate creates only its fragment.
            setCurrentTab(0);
        }

        @Override
        protected boolean isLoginRequired() {
            return false;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.activity_cutabhost;
        }

        @Override
        protected String getPageTag() {
            return null;
        }
    }

    @Test
    public void clickingATabShowsItsFragmentAndHidesTheOther() {
        TabsActivity activity = Robolectric.setupActivity(TabsActivity.class);
        Fragment first = activity.getSupportFragmentManager().findFragmentByTag("tab0");
        assertTrue(first instanceof PageFragment && first.isVisible());
        // The second tab's fragment does not exist until that tab is first chosen.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tab1"));

        activity.tab1.performClick();
        // Fragment transactions are committed later, so they are run here before the fragments'
        // state is checked.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment second = activity.getSupportFragmentManager().findFragmentByTag("tab1");
        assertTrue(second instanceof OtherFragment && second.isVisible());
        // Switching tabs hides the first fragment rather than removing it, so the same instance
        // comes back.
        assertTrue(first.isHidden());
        assertTrue(activity.isCurrentTab(1) && activity.tab1.isSelected() && !activity.tab0.isSelected());

        activity.tab0.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Clicking tab 0 shows the kept first fragment again and hides the second.
        assertFalse(first.isHidden());
        assertTrue(second.isHidden());
    }
}
