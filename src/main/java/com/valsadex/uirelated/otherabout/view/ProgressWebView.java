/*
 * Hosts a thin progress bar inside the WebView that tracks page loading and hides once loading
 * reaches 100. The constructor adds the bar and installs the inner chrome client that drives it,
 * and onScrollChanged moves the bar to the scroll offset so it stays at the top of the visible
 * area.
 */
package com.valsadex.uirelated.otherabout.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.valsadex.newqfingerprint.R;

@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView
{

    private ProgressBar mProgressBar;

    public ProgressWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width and 8 pixels tall.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 8);
        mProgressBar.setLayoutParams(lp);

        Drawable draw = context.getResources().getDrawable(R.drawable.draw_settingview_progressbar);
        mProgressBar.setProgressDrawable(draw);
        addView(mProgressBar);

        // Setting another chrome client later would stop all bar updates.
        setWebChromeClient(new WebChromeClient());
    }

    public class WebChromeClient extends android.webkit.WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            if (newProgress == 100)
            {
                mProgressBar.setVisibility(GONE);
            }
            else
            {
                if (mProgressBar.getVisibility() == GONE)
                    mProgressBar.setVisibility(VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        // WebView is an AbsoluteLayout, so addView turned the LinearLayout params into
        // AbsoluteLayout params, which lets this cast hold.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mProgressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        mProgressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
