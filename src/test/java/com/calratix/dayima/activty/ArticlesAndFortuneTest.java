/*
 * Drives the article screens and the fortune web page under Robolectric. The article tests click
 * each entry of KnowledgePageActivity and MoreItemActivity and follow the started intent into
 * ReduceDetailActivity through opensDetail. The fortune tests build FortuneActivity with a url and
 * a title. They call its WebViewClient directly to check refresh, back navigation, payment, weixin
 * links, plain links and connection errors. PayTask's answer is static, so it is reset after each
 * test.
 */
package com.calratix.dayima.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.calratix.dayima.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticlesAndFortuneTest {

    @After
    public void unpaid() {
        // A null answer makes the next payment fail, as the first payment check shows; resetting
        // after every test keeps a paid answer from leaking into the next test.
        PayTask.answerPaidWith(null);
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view and opens the article it starts; checks its title and text. */
    private static void opensDetail(Activity from, View item, String title) {
        item.performClick();
        // getNextStartedActivity consumes the intent, so each click is checked against its own
        // start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ReduceDetailActivity.class.getName(), intent.getComponent().getClassName());
        ReduceDetailActivity detail = Robolectric.buildActivity(ReduceDetailActivity.class, intent).setup().get();
        assertEquals(title, text(detail, R.id.tvTitle));
        // The detail text must equal the string resource whose id travels in the int extra "tag";
        // without that extra, id 0 makes getString throw.
        assertEquals(from.getString(intent.getIntExtra("tag", 0)), text(detail, R.id.tvReduceDetail));
        detail.findViewById(R.id.imgBack).performClick();
        assertTrue(detail.isFinishing());
    }

    private static MoreItemActivity moreItem(String type) {
        // more_item_type picks the page: "1" is diet, "2" is beauty and "3" is pregnancy, as the
        // title checks below show.
        return Robolectric.buildActivity(MoreItemActivity.class, new Intent().putExtra("more_item_type", type)).setup().get();
    }

    @Test
    public void theKnowledgePageShowsItsTextAndGoesBack() {
        KnowledgePageActivity page = Robolectric.buildActivity(KnowledgePageActivity.class).setup().get();
        String content = text(page, R.id.tv_content);
        assertTrue(content.contains("月经是什么"));
        // The content holds the article text but no raw <h3> tag.
        assertFalse(content.contains("<h3>"));
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theDietPlanOpensEachDetail() {
        MoreItemActivity more = moreItem("1");
        assertEquals("减肥计划", text(more, R.id.tvTitle));
        String[] titles = {"丰胸", "翘臀", "马甲线", "瘦腿操", "瘦腹操", "瘦腰操", "瘦脸操", "瘦手臂", "瘦全身",
                "20天瘦身计划", "30天瘦身计划", "饮食误区", "运动误区", "减肥药误区"};
        // n runs across all three layouts, so titles must follow their order: more than 14
        // children overflow the array, and fewer fail the count check after the loop.
        int n = 0;
        for (int layout : new int[]{R.id.layoutReduce1, R.id.layoutReduce2, R.id.layoutReduce3}) {
            ViewGroup group = more.findViewById(layout);
            for (int i = 0; i < group.getChildCount(); i++) {
                opensDetail(more, group.getChildAt(i), titles[n++]);
            }
        }
        assertEquals(titles.length, n);
        more.findViewById(R.id.imgBack).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void beautyOpensEachDetail() {
        MoreItemActivity more = moreItem("2");
        assertEquals("美容护肤", text(more, R.id.tvTitle));
        ViewGroup items = more.findViewById(R.id.layoutCosmetology);
        // Each of the 8 children must be a TextView whose own text is its detail title.
        assertEquals(8, items.getChildCount());
        for (int i = 0; i < items.getChildCount(); i++) {
            opensDetail(more, items.getChildAt(i), ((TextView) items.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void pregnancyOpensAndClosesItsSubListAndOpensDetails() {
        MoreItemActivity more = moreItem("3");
        assertEquals("科学备孕", text(more, R.id.tvTitle));
        LinearLayout list = more.findViewById(R.id.layoutPregnant);
        // Child 0 is a header that toggles child 1, the sub-list, and clicking it starts no
        // activity.
        View subList = list.getChildAt(1);
        list.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, subList.getVisibility());
        assertNull(shadowOf(more).getNextStartedActivity());
        // The sub-list's third child opens the article for that age.
        opensDetail(more, ((ViewGroup) subList).getChildAt(2), "宝宝1岁-2岁");
        list.getChildAt(0).performClick();
        assertEquals(View.GONE, subList.getVisibility());
        // The children from index 2 on are plain entries whose text is their detail title.
        for (int i = 2; i < list.getChildCount(); i++) {
            opensDetail(more, list.getChildAt(i), ((TextView) list.getChildAt(i)).getText().toString());
        }
    }

    private static FortuneActivity fortune() {
        // Built with the extras FortuneActivity reads: the page url and the title shown in
        // tvTitle.
        return Robolectric.buildActivity(FortuneActivity.class, new Intent()
                .putExtra("url", "http://localhost/fortune").putExtra("title", "运势")).setup().get();
    }

    @Test
    public void theFortunePageLoadsRefreshesAndStepsBackThenCloses() {
        FortuneActivity page = fortune();
        WebView web = page.findViewById(R.id.webFortune);
        assertEquals("运势", text(page, R.id.tvTitle));
        assertEquals("http://localhost/fortune", shadowOf(web).getLastLoadedUrl());
        // Loading another page first shows that tvRefresh reloads the url from the extra, not the
        // current page.
        web.loadUrl("http://localhost/other");
        page.findViewById(R.id.tvRefresh).performClick();
        assertEquals("http://localhost/fortune", shadowOf(web).getLastLoadedUrl());
        // With history, back steps the WebView back once and keeps the page open; without history,
        // back finishes the activity.
        shadowOf(web).setCanGoBack(true);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theFortunePageHandlesPaymentWeixinAndOtherLinks() {
        FortuneActivity page = fortune();
        WebView web = page.findViewById(R.id.webFortune);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // a secure payment page loads no plain-http scripts or frames
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // A payment link is overridden, and the test idles the main looper before reading the
        // toast, because the payment result is delivered there.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://mclient.alipay.com/pay?order=1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        // A non-null answer is a URL, which the WebView then loads.
        PayTask.answerPaidWith("http://localhost/paid");
        client.shouldOverrideUrlLoading(web, "https://mclient.alipay.com/pay?order=2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://localhost/paid", shadowOf(web).getLastLoadedUrl());

        // weixin: links leave the WebView as an ACTION_VIEW intent that carries the same URL.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepay=1"));
        Intent weixin = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, weixin.getAction());
        assertEquals("weixin://wap/pay?prepay=1", weixin.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(web, "http://localhost/a"));
        assertEquals("", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://localhost/b"));
        assertEquals("http://localhost/b", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://localhost/a", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void aLostConnectionToastsAndCloses() {
        FortuneActivity page = fortune();
        WebView web = page.findViewById(R.id.webFortune);
        // ERROR_CONNECT makes the page show its support toast and finish.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", "http://localhost/fortune");
        assertEquals("支付遇到问题了，请联系客服", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
