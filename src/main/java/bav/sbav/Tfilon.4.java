package bav.sbav;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Single activity that swaps its whole content view for each screen. The static mode records which
 * screen is shown.
 */
public class Tfilon extends Activity
{
	public enum Modes
	{
        MAIN, NUSACH, TFILAMENU, TFILA,
        THEILIMTYPEMENU, THEILIMBOOKMENU, THEILIMDAYMENU,
        THEILIMELULMENU, THEILIMDAYWEEKMENU, THEILIMBYBOOK, THEILIMBYDAY, THEILIMBYDAYWEEK,
        THEILIMBYDAYELUL, THEILIMRATZON, HELP, ABOUT, SETTINGS, ZMANIM
	};

    public Typeface tf;
    public static Resources res;
    public String nusach;
    public int locale_gravity;
    public long dayData, nextDayData;
    public Page curPage;
    public static Modes mode;
    public boolean autoHide, autoDnd;

    public boolean sunrise, sunset;
    public boolean isChangeDnd;

    /**
     * Builds the prayer menu. Button titles, targets and visibility come from flag bits in the day
     * data. tempDay means the menu switches to the coming day's flags as soon as sunset is set.
     */
    public void showTfilaMenu()
	{
        long tempDay;
        if (sunset) // after sunset, the next day's data applies
            tempDay = nextDayData;
        else
            tempDay = dayData;

        // Always today's flags, even after sunset. The grace-after-meals fallback below needs to
        // know whether the day now ending had the flags, since tempDay has already moved on.
        long dataForSy = dayData;

        mode = Modes.TFILAMENU;
    	
    	// Inflated with no parent, because showViewWithBar places it inside its own container.
    	View v = (this.getLayoutInflater().inflate(R.layout.tfilamenu, null, false));
    	
    	Button b = (Button) v.findViewById(R.id.ashkama);
    	b.setTypeface(tf);
        b.setTextSize(30);
    	b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTfila("ashkama", "השכמת הבוקר", 0);
            }
        });

        Button bShacharit = (Button) v.findViewById(R.id.shacharit);
        // Final, so the click listener opens the page under the same title the button shows.
        final String sShacharit;
        if ((tempDay & 17179869184L) == 0)
            sShacharit=getString(R.string.shacharit);
        else
            sShacharit=getString(R.string.shacharit_musaf);
        bShacharit.setText(sShacharit);
    	bShacharit.setTypeface(tf);
        bShacharit.setTextSize(30);
    	bShacharit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTfila("shacharit", sShacharit,0);
            }
        });
    	
    	b = (Button) v.findViewById(R.id.mincha);
        final String sMincha;
        if ((tempDay&1125899906842624L) == 0)
            sMincha = getString(R.string.mincha);
        else
            sMincha = "מנחה ותפילת יום כיפור קטן";   // NOT STRING RESOURCE!!!!
    	b.setText(sMincha);
    	b.setTypeface(tf);
        b.setTextSize(30);
    	b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
                showMincha(sMincha);
			}
		});
    	
    	b = (Button) v.findViewById(R.id.arvit);
        final String sArvit;
        // The longer evening title needs both the bit and sunset. Before sunset the plain title is
        // used even when the bit is set.
        if (((tempDay & 33554432) != 0) && (sunset))
            sArvit = "ערבית ומוצ\"ש";
        else
            sArvit = getString(R.string.arvit);
    	b.setText(sArvit);
    	b.setTypeface(tf);
        b.setTextSize(30);
    	b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
                showArvit(sArvit);
			}
		});

        b = (Button) v.findViewById(R.id.mita);
        b.setTypeface(tf);
        b.setTextSize(30);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTfila("mita", getString(R.string.mita), 0);
            }
        });

        b = (Button) v.findViewById(R.id.chatzot);
        b.setTypeface(tf);
        b.setTextSize(30);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showChatzot();
            }
        });

        b = (Button) v.findViewById(R.id.mazon);
        b.setTypeface(tf);
        b.setTextSize(30);
        {
            // Grace after meals gets the added songs in its title when any of these seven bits is
            // set in tempDay; the page then opens directly.
            if (((tempDay & 562949953421312L) == 562949953421312L) || ((tempDay & 8589934592L) == 8589934592L) ||
                    ((tempDay & 576460752303423488L) == 576460752303423488L) ||
                    ((tempDay & 4611686018427387904L) == 4611686018427387904L) || ((tempDay & 0x0000000000000001L) == 1) ||
                    ((tempDay & 0x0200000000000000L) == 0x0200000000000000L) || ((tempDay & 0x0400000000000000L) == 0x0400000000000000L))
            {
                final String sMazon = getString(R.string.mazon) + " ו" + "זמירות";
                b.setText(sMazon);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTfila("mazon", sMazon, 0);
                    }
                });
            } else
                if(sunset && (((dataForSy & 562949953421312L) == 562949953421312L) ||
                        ((dataForSy & 8589934592L) == 8589934592L) ||
                        ((dataForSy & 576460752303423488L) == 576460752303423488L) ||
                        ((dataForSy & 4611686018427387904L) == 4611686018427387904L) || ((dataForSy & 0x0000000000000001L) == 1) ||
                        ((dataForSy & 0x0200000000000000L) == 0x0200000000000000L) || ((dataForSy & 0x0400000000000000L) == 0x0400000000000000L)))
                {
                    // Reached only after sunset, when the coming day lacks the bits but today has
                    // one. The title keeps the songs, but the click goes through showMazon, which
                    // shows dialog 3 while sunset holds.
                    final String sMazon = getString(R.string.mazon) + " ו" + "זמירות";
                    b.setText(sMazon);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMazon(sMazon);
                        }
                    });
                } else {
                    final String sMazon = getString(R.string.mazon);
                    b.setText(sMazon);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTfila("mazon", sMazon, 0);
                        }
                    });
                }
        }

        b = (Button) v.findViewById(R.id.shalosh);
        b.setTypeface(tf);
        b.setTextSize(30);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTfila("shalosh", getString(R.string.shalosh), 0);
            }
        });

        b = (Button) v.findViewById(R.id.shevaBrachot);
        b.setTypeface(tf);
        b.setTextSize(30);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTfila("shevaBrachot", getString(R.string.sheva_brachot), 0);
            }
        });

        b = (Button) v.findViewById(R.id.brit);
        b.setTypeface(tf);
        b.setTextSize(30);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTfila("brit", getString(R.string.brit), 0);
            }
        });

        b = (Button) v.findViewById(R.id.nefashot);
        b.setTypeface(tf);
        b.setTextSize(30);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTfila("nefashot", getString(R.string.nefashot), 0);
            }
        });

        b = (Button) v.findViewById(R.id.yatzar);
        b.setTypeface(tf);
        b.setTextSize(30);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTfila("yatzar", getString(R.string.yatzar), 0);
            }
        });

        b = (Button) v.findViewById(R.id.derech);
        b.setTypeface(tf);
        b.setTextSize(30);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTfila("derech", getString(R.string.derech), 0);
            }
        });

        b = (Button) v.findViewById(R.id.tfilot);
        b.setTypeface(tf);
        b.setTextSize(30);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTfila("tfilot", "תפילות והוספות", 0);
            }
        });

        b = (Button) v.findViewById(R.id.levana);
        b.setTypeface(tf);
        b.setTextSize(30);
        // With the bit clear the button is GONE, so it takes no space in the menu, and it is
        // disabled.
        if ((tempDay & 0x0010000000000000L) == 0)
        {
            b.setVisibility(View.GONE);
            b.setEnabled(false);
        }
        else
        {
            b.setTypeface(tf);
            b.setTextSize(30);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    showTfila("levana", getString(R.string.levana), 0);
                }
            });
        }

        b = (Button) v.findViewById(R.id.shoeva);
        if ((tempDay & 0x0000000000000080) == 0)
        {
            b.setVisibility(View.GONE);
            b.setEnabled(false);
        }
        else
        {
            b.setTypeface(tf);
            b.setTextSize(30);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    showTfila("shoeva", "סדר שמחת בית השואבה", 0);
                }
            });
        }

        b = (Button) v.findViewById(R.id.omer);
        if ((tempDay & 0x0000000000080000) == 0)
        {
            b.setVisibility(View.GONE);
            b.setEnabled(false);
        }
        else
        {
            b.setTypeface(tf);
            b.setTextSize(30);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    showTfila("omer", getString(R.string.omer), 0);
                }
            });
        }

        b = (Button) v.findViewById(R.id.nerot);
        // Tests dayData and nextDayData directly rather than tempDay, so the button shows whenever
        // either day has the bit, before or after sunset.
        if (((nextDayData & 0x0000000000000008) == 0) && ((dayData & 0x0000000000000008) == 0))
        {
            b.setVisibility(View.GONE);
            b.setEnabled(false);
        }
        else
        {
            b.setTypeface(tf);
            b.setTextSize(30);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    showTfila("nerot", getString(R.string.nerot), 0);
                }
            });
        }

        // Nusach "s" replaces the whole title instead of appending a name. Any other unmatched
        // value leaves only the prefix.
        String s = String.format("%s ", getString(R.string.nusach));
        if (nusach.equals("a"))
            s += getString(R.string.ashkenaz);
        else if (nusach.equals("s"))
            s = "תפריט תפילות";
        else if (nusach.equals("em"))
            s += getString(R.string.edot_mizrach);


        showViewWithBar(v, s, false);
	}

    /**
     * After sunset the afternoon prayer goes through dialog 1 instead of opening the page.
     */
    public void showMincha(String sTitle)
    {
        if (sunset)
            this.showDialog(1);
        else
            showTfila("mincha", sTitle, 0);
    }

    /**
     * Opens directly after sunset or before sunrise. Between sunrise and sunset it goes through
     * dialog 2.
     */
    public void showArvit(String sTitle)
    {
        if (sunset || !sunrise)
            showTfila("arvit", sTitle, 0);
        else
            this.showDialog(2);
    }

    /**
     * After sunset this shows dialog 3 instead of the page.
     */
    public void showMazon(String sTitle)
    {
        if (sunset)
            showDialog(3);
        else
            showTfila("mazon", sTitle, 0);
    }

    public void showViewWithBar(View v, String title, boolean actionBar)
    {
        // The outer scroll ignores touches. It only moves from code, to slide the title bar in
        // step with the content.
        final ScrollView scroll = new ScrollView(this) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return false;
            }
        };

        final ViewGroup main;

        // In auto-hide mode the bar is not laid out above the content. It sits in a bar-high
        // scroll window stacked over the content in a FrameLayout.
        if (v instanceof ObservableScrollView && autoHide)
            main = new FrameLayout(this);
        else {
            LinearLayout linearMain = new LinearLayout(this);
            linearMain.setOrientation(LinearLayout.VERTICAL);
            main = linearMain;
        }

        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Padding of 10 dp in pixels. For example, density 2.0 gives 20 px, and half of it is used
        // on the inner side of each icon.
        int padding = (int) (10 * res.getDisplayMetrics().density);
        ImageView bBack = new ImageView(this);
        bBack.setImageResource(R.drawable.ic_back);
        bBack.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f));
        bBack.setPadding(padding, padding, padding / 2, padding);

        bBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goBack();
            }
        });
        layout.addView(bBack);

        AutoResizeTextView tvTitle = new AutoResizeTextView(this);
        tvTitle.setText(title);
        tvTitle.setPadding(padding, tvTitle.getPaddingTop(), padding, tvTitle.getPaddingBottom());
        tvTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.9f));
        tvTitle.setTypeface(tf);
        tvTitle.setSingleLine();
        tvTitle.setGravity(locale_gravity | Gravity.CENTER_VERTICAL);

        layout.addView(tvTitle);

        ImageView bSkips = null;
        if (actionBar)
        {
            bSkips = new ImageView(this);
            bSkips.setImageResource(R.drawable.ic_skips_light);

            bSkips.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f));
            bSkips.setPadding(padding / 2, padding, padding, padding);

            bSkips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    curPage.showContextMenu();
                }
            });
            layout.addView(bSkips);

            bSkips.setBackgroundColor(Color.BLACK);
        }

        layout.setBackgroundColor(Color.BLACK);
        bBack.setBackgroundColor(Color.BLACK);
        tvTitle.setBackgroundColor(Color.BLACK);

        // the title bar scrolls away together with the content and snaps fully in or out
        if (v instanceof ObservableScrollView && autoHide)
        {
            final ObservableScrollView observableScroll = (ObservableScrollView)v;
            observableScroll.setScrollViewListener(new ScrollViewListener() {

                @Override
                public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy)
                {
                    // A pending request to show the bar jumps the outer scroll to the top instead
                    // of following the content's delta.
                    if (scrollView.showBarAtFinish)
                        scroll.smoothScrollTo(0, 0);
                    else
                        scroll.smoothScrollBy(x - oldx, y - oldy);
                }

                @Override
                public void onScrollFinished(ObservableScrollView scrollView) {
                    // The flag is reset after one use. Returning here skips the half-way snapping
                    // below.
                    if (scrollView.showBarAtFinish) {
                        this.showBar();
                        scrollView.showBarAtFinish = false;
                        return;
                    }

                    // Snap the bar fully in or out. For example, with a range of 120 and position
                    // 50, 50/120 ≈ 0.42 rounds back to 0. At 70 it moves on to 120. With a range
                    // of 0, 0/0 is NaN, the test fails, and the scroll is by 0.
                    int scrollYmax = scroll.getChildAt(0).getHeight() - scroll.getHeight();
                    int curScrollY = scroll.getScrollY();
                    float scrollToDec = (float)curScrollY/scrollYmax;
                    int res;

                    if (scrollToDec <= 0.5)
                        scroll.smoothScrollBy(0, res = -curScrollY);
                    else
                        scroll.smoothScrollBy(0, res = scrollYmax - curScrollY);

                    // The listener is detached while the content scrolls by the same amount as the
                    // bar. Otherwise this scroll would call onScrollChanged and move the bar a
                    // second time.
                    ScrollViewListener tmp = scrollView.getScrollViewListener();
                    scrollView.setScrollViewListener(null);
                    scrollView.smoothScrollBy(0, res);
                    scrollView.setScrollViewListener(tmp);
                }

                @Override
                public void showBar() {
                    scroll.scrollTo(0, 0);
                }
            });
        }

        // In auto-hide mode the bar is not added here. It goes inside the outer scroll below.
        if (!(v instanceof ObservableScrollView) || !autoHide)
            main.addView(layout);
        main.addView(v);

        if (v instanceof ObservableScrollView && autoHide)
        {
            final LinearLayout spaceDistance = new LinearLayout(this), scrollStuff = new LinearLayout(this);
            spaceDistance.setOrientation(LinearLayout.VERTICAL);
            scrollStuff.setOrientation(LinearLayout.VERTICAL);
            View s = new View(this);
            // Measured with unspecified specs because the bar has not been laid out yet. Its
            // natural height sizes the spacer and the scroll window.
            layout.measure(0, 0);
            int height = layout.getMeasuredHeight();
            // A spacer as high as the bar makes the outer content about two bars high inside a
            // one-bar window. The bar can then scroll fully out of view.
            s.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height, 0.5f));
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f));
            spaceDistance.addView(layout);
            spaceDistance.addView(s);

            spaceDistance.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            scroll.addView(spaceDistance);

            scrollStuff.addView(scroll);
            scrollStuff.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            scroll.setVerticalScrollBarEnabled(false);
            scroll.scrollTo(0, 0);
            scroll.setEnabled(false);

            if (v instanceof Page)
                ((Page) v).addStub(height);

            main.addView(scrollStuff);
        }

        tvTitle.setTextSize(60);
        setContentView(main);
        main.invalidate();
    }

    public void showPage(String fileName, String title, int padding)
	{
        // An empty title falls back to the file name.
        if (title.equals(""))
            title = fileName;

        // With auto-DND on, every page opened tries to silence notifications.
        if (autoDnd)
            ToggleDoNotDisturb(true);

        curPage = new Page(fileName, this, padding);
        curPage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        showViewWithBar(curPage, title, true);
        registerForContextMenu(curPage);
    }

    @TargetApi(23)
    private void ToggleDoNotDisturb(boolean toggle) {
        // The policy access and interruption filter calls used here exist from API 23. Older
        // devices skip them.
        if (Build.VERSION.SDK_INT >= 23) {
            NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Without policy access this only opens the settings screen and returns. The filter is
            // unchanged until a later call after access is granted.
            if (toggle && !mNM.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivity(intent);
                return;
            }

            // Only a filter that is fully open is silenced. isChangeDnd records that this activity
            // did it, so only then is NONE put back to ALL.
            if (mNM.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_ALL && toggle) {
                isChangeDnd = true;
                mNM.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE);
            } else if (mNM.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_NONE && isChangeDnd)
                mNM.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
        }
    }

    @TargetApi(23)
    private void TStartDoNotDisturb() {
        if (Build.VERSION.SDK_INT >= 23) {
            NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (!mNM.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivity(intent);
            }
        }
    }

	public void showTfila(String fileName, String title, int padding)
	{
        mode = Modes.TFILA;

        setDayData();
    	// The page file name carries the nusach prefix; for example "a" and "shacharit" give
    	// "a_shacharit". The midnight page below uses a single file for every nusach.
    	showPage(nusach+"_"+fileName, title, padding);
	}

    public void showChatzot()
    {
        mode = Modes.TFILA;

        setDayData();
        showPage("tikun_chatzot", getString(R.string.chatzot), 0);
    }

	public void showYortzait()
	{
        mode = Modes.HELP;
		showPage("yortzait", "לוח יארצייט", 0);
	}

	public void showHelp()
	{
        mode = Modes.HELP;
		showPage("help", getString(R.string.help_button), 0);
	}

	public void showTzahal()
	{
        mode = Modes.THEILIMRATZON;
        showPage("tzahal", "תהילים לעת רצון", 0);
	}

	public void showKorona()
	{
        mode = Modes.HELP;
		showPage("korona", "תפילה לתקופת הקורונה", 0);
	}

}
