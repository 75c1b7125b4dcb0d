/*
 * Makes the links in a TextView's HTML text clickable, coloured and not underlined, and decides
 * what a tap on a link does. textHtmlClick rebuilds the text so that it keeps only its colour
 * spans and swaps each URLSpan for a MyURLSpan with the same URL, then lays a NoUnderlineSpan over
 * the whole text. MyURLSpan.onClick either opens the link with an ACTION_VIEW intent or looks up a
 * row in the items table and shows its name and description through Main.ice.tanchuang_show.
 * removeHyperLinkUnderline applies only the underline step.
 */
package com.albelix.online;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class Clianjie {

    //显示文本Html解析器
    public static void textHtmlClick(Context context, TextView tv,int yanse_n){
        // ClickableSpan only receives taps when the TextView has a LinkMovementMethod.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // yanse_n indexes Login.yanse_int, so an index outside that array throws here.
        tv.setLinkTextColor(Login.yanse_int[yanse_n]);
        CharSequence text = tv.getText();
        // Text that is not Spannable is left as is, with only the movement method and link colour
        // applied.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv.getText();
            URLSpan[] urlspans = sp.getSpans(0, end, URLSpan.class);
            ForegroundColorSpan[] foregroundColorSpans = sp
                    .getSpans(0, end, ForegroundColorSpan.class);
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // clearSpans drops every span copied from text, so any other styling, such as bold, is
            // lost and only the two kinds re-added below survive.
            ssb.clearSpans();
            for (ForegroundColorSpan url : foregroundColorSpans) {
                // Span positions are read from sp because ssb no longer holds any spans; the
                // indexes match because the characters are unchanged.
                int start = sp.getSpanStart(url);
                int end1 = sp.getSpanEnd(url);
                ssb.setSpan(url, start, end1,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            for (URLSpan url : urlspans) {
                // Each URLSpan is replaced so that a tap goes through MyURLSpan.onClick instead of
                // the default URL handling.
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL(),context);
                int start = sp.getSpanStart(url);
                int end1 = sp.getSpanEnd(url);
                ssb.setSpan(myURLSpan, start, end1,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv.setText(ssb);

            // Because a movement method is set, TextView keeps its text as a Spannable, so this
            // cast holds after setText.
            Spannable spannable = (Spannable) tv.getText();
            // The span covers the full length, which is unchanged from text, and turns the
            // underline off when the text is drawn.
            spannable.setSpan(new NoUnderlineSpan(), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
    public static class MyURLSpan extends ClickableSpan {
        private String mUrl;
        private Context mContext;
        MyURLSpan(String url, Context context) {
            mContext = context;
            mUrl = url;
        }
        @Override
        public void onClick(View widget) {
            Uri uri = Uri.parse(mUrl);
            // The parameter names are matched case-sensitively, and getQueryParameter throws for a
            // URI that is not hierarchical, such as a mailto link.
            String id = uri.getQueryParameter("ID");
            String type = uri.getQueryParameter("type");
            // A link with neither ID nor type opens as a web page. Otherwise an ID that doesn't
            // parse as a long shows nothing, and type has its single quotes doubled before it goes
            // into the query.
            if(id==null&&type==null) {
                //网页跳转
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                // Login.jiemian picks which activity starts the intent: 1 uses Login.ins, and any
                // other value uses Main.ice.
                if(Login.jiemian == 1){
                    Login.ins.startActivity(intent);
                }else {
                    Main.ice.startActivity(intent);
                }
            }else {
                //弹窗弹出
                long iid;
                try {
                    // A link that has type but no ID reaches this point with id null, so parseLong
                    // throws and the tap does nothing.
                    iid = Long.parseLong(id);
                } catch (NumberFormatException e) {
                    return;
                }
                String chaxun = "SELECT * FROM `main`.`items` WHERE `type` = '"+String.valueOf(type).replace("'", "''")+"' AND `iid` = "+iid;
                JSONArray jsonArray = Main.idea.QueryToJson(Main.sql_demo,chaxun);
                // Nothing is shown when no item row matches.
                if (jsonArray == null || jsonArray.isEmpty()) {
                    return;
                }
                // Only the first matching row is used.
                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                String a_name = jsonObject1.getString("name");
                String a_des = jsonObject1.getString("des");
                Main.ice.tanchuang_show(6,3,1,a_name,a_des,true,0L);
            }
        }
    }

    /**
     * It extends UnderlineSpan but switches the underline off, so wherever it is applied the paint
     * draws no underline.
     */
    public static class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setUnderlineText(false);
        }
    }

    /**
     * Unlike textHtmlClick, this method is not static and needs a Clianjie instance.
     */
    public void removeHyperLinkUnderline(TextView textView) {
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) textView.getText();
            spannable.setSpan(new NoUnderlineSpan(), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
}
