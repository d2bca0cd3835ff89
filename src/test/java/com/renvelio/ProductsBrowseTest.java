/*
 * Checks browsing of the catalogue: the home page with its cart badge, star products, banner and
 * one-time ad; the guards that keep guests and unqualified agents from the cart and activities;
 * the path from a category through the product area and details to the specification sheet; and
 * search. Most tests first load the server's catalogue with syncCatalogue, since without it the
 * product area sends the user to UpdateProductMsgActivity, as the guest test shows. The details
 * helper and dialogText are also used by the order tests.
 */
package com.renvelio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.View.activity.MainActivity;
import com.renvelio.View.activity.Product.ProductAreaAcitivity;
import com.renvelio.View.activity.Product.ProductDetailsActivity;
import com.renvelio.View.activity.Product.ProductSpecificationActivity;
import com.renvelio.View.activity.Product.SeekProductActivity;
import com.renvelio.View.activity.Product.wx.NewProductActivity;
import com.renvelio.View.activity.UpdateProductMsgActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductsBrowseTest extends AppTestCase {

    /** Loads the server's catalogue into the app, as the start does when the versions changed. */
    static void syncCatalogue() {
        // The extras name the product and home versions to load. The update screen finishes on its
        // own once done, and the wait below relies on that.
        Intent sync = new Intent().setClassName("com.renvelio", UpdateProductMsgActivity.class.getName())
                .putExtra("product", "1.02").putExtra("home", "1.01");
        Activity update = open(sync);
        waitUntil(update::isFinishing);
        // Setting the app's versions to the ones just loaded keeps later screens from sending the
        // user back to the update screen.
        MyApplication.setProduct(1.02);
        MyApplication.setHome(1.01);
    }

    /** The product's details, once their picture is downloaded (the title shows then): they stay open. */
    static ProductDetailsActivity details(Intent intent) {
        ProductDetailsActivity details = open(intent);
        // Waiting for either condition means a details screen that closes itself fails the next
        // assertion at once, instead of running out the fifteen-second wait.
        waitUntil(() -> details.isFinishing() || !text(details, R.id.Title).isEmpty());
        assertFalse(details.isFinishing());
        return details;
    }

    static String dialogText() {
        // Gathers every visible text of the latest dialog's window, for dialogs whose text is not
        // read as an alert message.
        return screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static View find(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void homePageShowsTheCatalogueTheCartBadgeAndItsAdsOnce() throws Exception {
        logIn("agent001");
        // One cart row for uid 1 is seeded before the launch, so the cart badge on the home page
        // reads 1.
        server.table("stock_in_goods").put(new JSONObject().put("stock_id", 1).put("uid", 1).put("good_id", 101)
                .put("good_type", "1").put("numbers", "1").put("good_desc", "").put("attributes", "")
                .put("list_img", "").put("good_name", "面霜").put("price", "128.00").put("out_unit", "盒"));
        launch();
        // launch() returns only the path of screens and not the MainActivity it opens, so the test
        // takes the instance the app keeps in MainActivity.Main.
        MainActivity main = (MainActivity) MainActivity.Main;
        // The wait makes sure the badge layout is on screen before its count is read.
        waitUntil(() -> find(main, R.id.FristCirLayout).isShown());
        assertEquals("1", ((TextView) find(main, R.id.FristCarText)).getText().toString());
        GridView stars = (GridView) find(main, R.id.ProductGrid);
        assertEquals(2, stars.getCount());
        ViewPager banner = (ViewPager) ((ViewGroup) find(main, R.id.banner)).getChildAt(0);
        assertEquals(2, banner.getChildCount());
        // The banner picture loads in the background, and its drawable stays null until it has
        // arrived.
        waitUntil(() -> ((ImageView) banner.getChildAt(0)).getDrawable() != null);

        // The ad appears as a dialog on the first home page, and closing it leaves the app's
        // sequence empty.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        click(ad.findViewById(R.id.close));
        assertFalse(ad.isShowing());
        assertEquals("", MyApplication.getSequence());
        // After the broadcast with action "ll" and a second of running, the latest dialog is still
        // the closed ad, so no second ad dialog was shown.
        main.sendBroadcast(new Intent().setAction("ll"));
        settle();
        assertEquals(ad, ShadowDialog.getLatestDialog());

        // Position 1 of the star grid is product 102, and the first banner page leads to product
        // 101.
        stars.performItemClick(stars.getChildAt(1), 1, 1);
        Intent details = nextScreen(main);
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("102", details.getStringExtra("Id"));
        click(banner.getChildAt(0));
        assertEquals("101", nextScreen(main).getStringExtra("Id"));
    }

    @Test
    public void homePageKeepsTheCartAndActivitiesFromGuestsAndUnqualifiedAgents() throws Exception {
        // No login here: the base class has reset the login state, so this MainActivity runs as a
        // guest.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.ActivityArea);
        assertEquals("您还未登录不能使用此功能", dialogMessage());
        click(main, R.id.ProductArea);
        // Without a synced catalogue, the product area leads to the update screen first.
        assertEquals(UpdateProductMsgActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        syncCatalogue();
        ProductDetailsActivity details = details(new Intent(main, ProductDetailsActivity.class)
                .putExtra("Type", "1").putExtra("Id", "101"));
        // A guest sees neither the put-in button nor the apply button on the details.
        assertFalse(find(details, R.id.Put_In).isShown());
        assertFalse(find(details, R.id.Apply).isShown());
        click(details, R.id.DetailCarLayout);
        assertEquals("您还未登录不能使用此功能", dialogMessage());

        // agent002 is logged in but is still refused the cart, with a message different from the
        // one a guest gets.
        logIn("agent002");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.FristCarLayout);
        assertEquals("对不起你不是联合创始人或充值未审核！", dialogMessage());
    }

    @Test
    public void categoryLeadsThroughTheAreaAndDetailsToTheSpecificationSheet() throws Exception {
        logIn("agent001");
        syncCatalogue();
        // A second of running lets the categories arrive before the category button is tapped.
        NewProductActivity categories = Robolectric.buildActivity(NewProductActivity.class).setup().get();
        settle();
        click(categories, R.id.CodeBitmap);
        Intent area = nextScreen(categories);
        // The area receives the category as the string "[1]".
        assertEquals("[1]", area.getStringExtra("Type"));

        ProductAreaAcitivity products = open(area);
        assertEquals("护肤系列", ((TextView) find(products, R.id.TitleText)).getText().toString());
        ListView list = (ListView) find(products, R.id.ProductListView);
        assertEquals(2, list.getCount());
        // Each list row shows name, specification and unit price, joined by screenText's
        // separators.
        assertTrue(screenText(list).contains("爽肤水 | 规格:  100ml | 单价：￥88.50"));
        list.performItemClick(list.getChildAt(1), 1, 1);

        ProductDetailsActivity details = details(nextScreen(products));
        assertEquals("产品详情", ((TextView) find(details, R.id.Title)).getText().toString());
        assertTrue(find(details, R.id.Put_In).isShown());
        click(details, R.id.Put_In);
        // Put_In shows only for a logged-in agent, and opens the specification sheet for the same
        // product.
        ProductSpecificationActivity sheet = open(nextScreen(details));
        assertEquals("爽肤水", ((TextView) find(sheet, R.id.ChooseProductName)).getText().toString());
        assertEquals("单价：￥88.50", ((TextView) find(sheet, R.id.ChoosetPrice)).getText().toString());
        assertEquals("规格", ((TextView) find(sheet, R.id.ChooseStyle_text1)).getText().toString());
        // The first attribute offers two options, and the row for a second attribute stays hidden
        // for this product.
        assertEquals("小 | 大 | ", screenText(find(sheet, R.id.ChooseStyle1)));
        assertFalse(find(sheet, R.id.Attributes2).isShown());
    }

    @Test
    public void searchFindsProductsByNameAndSaysWhenNothingIsFound() {
        syncCatalogue();
        SeekProductActivity seek = Robolectric.buildActivity(SeekProductActivity.class).setup().get();
        // An empty keyword gets a dialog instead of results.
        click(seek, R.id.SeekBtn);
        assertEquals("请输入搜索关键字", dialogMessage());
        type(seek, R.id.SeekMsg, "口红");
        click(seek, R.id.SeekBtn);
        assertEquals("未搜索到该产品！", dialogMessage());

        // Part of a name is enough: exactly one product, 102, is found.
        type(seek, R.id.SeekMsg, "爽肤");
        click(seek, R.id.SeekBtn);
        AdapterView<?> found = (AdapterView<?>) find(seek, R.id.SeekListView);
        assertEquals(1, found.getCount());
        found.performItemClick(found.getChildAt(0), 0, 0);
        Intent details = nextScreen(seek);
        // The details intent carries both the type and the id as strings.
        assertEquals("1", details.getStringExtra("Type"));
        assertEquals("102", details.getStringExtra("Id"));
    }
}
