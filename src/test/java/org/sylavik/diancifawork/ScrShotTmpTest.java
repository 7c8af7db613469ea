package org.sylavik.diancifawork;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.sylavik.diancifawork.activitydcf.data.DcfDataActivity;
import org.sylavik.diancifawork.activitydcf.list.DcfListActivity;
import org.sylavik.diancifawork.home.HomeActivity;
import org.sylavik.diancifawork.shop.home.ShopHomeActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScrShotTmpTest {
    static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        Jobs.waitFor(() -> ScreensJobsTest.relayout(v));
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/scr-shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test public void shots() throws Exception {
        Jobs.server();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView rv = home.findViewById(R.id.home_rv);
        Jobs.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        Thread.sleep(1500); Jobs.waitFor(() -> true);
        shot(home, "home");
        ScreensJobsTest.tab(home, 1);
        Thread.sleep(1500); Jobs.waitFor(() -> true);
        shot(home, "data");
        ScreensJobsTest.tab(home, 2);
        shot(home, "mine");
        ShopHomeActivity shop = Robolectric.buildActivity(ShopHomeActivity.class).setup().get();
        Thread.sleep(2000); Jobs.waitFor(() -> true);
        shot(shop, "shop");
        DcfJobsTest.dcfUser();
        DcfListActivity list = Robolectric.buildActivity(DcfListActivity.class).setup().get();
        Thread.sleep(1000); Jobs.waitFor(() -> true);
        shot(list, "dcflist");
        DcfDataActivity data = Robolectric.buildActivity(DcfDataActivity.class, DcfJobsTest.dcf(DcfDataActivity.class, 1, null)).setup().get();
        Thread.sleep(1000); Jobs.waitFor(() -> true);
        data.findViewById(R.id.item_dcf_fold_ll).performClick();
        shot(data, "dcfdata");
    }
}
