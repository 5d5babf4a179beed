/*
 * The nearby services list is opened from the home screen and scrolled to its end. A page that
 * fails to load must leave the page counter unchanged. Finally the first service is opened, and
 * its web page must contain the name shown in the list.
 */
package com.selralia.kdsj;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selralia.kdsj.ui.MainActivity;
import com.selralia.kdsj.ui.nearbySerivce.NearbyServiceDetailActivity;
import com.selralia.kdsj.ui.nearbySerivce.NearbyServicesActivity;

import org.junit.Test;

import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The nearby services, page by page, and a service's own page. */
public class NearbyTest extends AppTest {

    @Test
    public void servicesArePagedAndOpenTheirPage() throws Exception {
        MainActivity home = signIn("13800000002");
        click(home, R.id.tv_nearby_service);
        Activity list = next(home, NearbyServicesActivity.class);
        // All four services arrive on the first page, so scrolling further brings only the no-more
        // toast and the count stays at 4.
        waitFor(() -> Screens.list(list).getAdapter().getItemCount() == 4);
        Screens.scrollToEnd(list);
        waitFor(() -> "没有更多了".equals(toast()));
        assertEquals(4, Screens.list(list).getAdapter().getItemCount());
        // a failed page is asked for again
        StubServer.stop();
        try {
            Screens.scrollToEnd(list);
            waitFor(() -> "网络请求失败，请稍后重试".equals(toast()));
            // While the server is stopped, the private page field, read by reflection, stays at 1,
            // so the next scroll asks for the same page again. finally restarts the server so
            // later steps and tests can reach it.
            assertEquals(1, (int) ReflectionHelpers.getField(list, "page"));
        } finally {
            StubServer.start();
        }

        View row = Screens.row(list, 0);
        String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
        row.performClick();
        Activity detail = next(list, NearbyServiceDetailActivity.class);
        // Screens.page fetches the URL the detail's WebView loaded; the name taken from row 0 must
        // appear in that page.
        assertTrue(Screens.page(detail, R.id.webView).contains(name));
    }
}
