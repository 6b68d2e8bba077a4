package bav.sbav;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import java.lang.reflect.Array;
import java.util.Hashtable;

public class Tfilon extends Activity {
    public static Modes mode;

    public String nusach;
    public int defaultNusach;
    public boolean defaultPressed = false;

    //letters
    public int font;
    public int widths[], letterHeight, ratio;
    public Bitmap letters[];
    public Hashtable<Long, Bitmap> coloredLetters;
    public Typeface tf;
    public boolean nightMode, TEHILIMELUL;

    public enum Modes {
        MAIN,
        NUSACH,
        TFILAMENU,
        TFILA,
        THEILIMTYPEMENU,
        THEILIMBOOKMENU,
        THEILIMDAYMENU,
        THEILIMELULMENU,
        THEILIMDAYWEEKMENU,
        THEILIMBYBOOK,
        THEILIMBYDAY,
        THEILIMBYDAYWEEK,
        THEILIMBYDAYELUL,
        THEILIMRATZON,
        HELP,
        ABOUT,
        SETTINGS,
        ZMANIM;
    }

    /**
     * Loads the 54 letter images for the current font from assets "letters<font>/1.PNG" to
     * "letters<font>/54.PNG" into letters[0..53], so file number = index + 1. letters and widths
     * must already hold at least 54 slots. Nothing is loaded when font is 3 or more.
     */
    private void loadLetters() {
        try {
            if (font < 3) {
                for (int i = 0; i < 54; i++) {
                    AssetManager assets = getAssets();
                    // Each image goes through getImageByRatio with the current ratio before
                    // anything else, so widths and letterHeight describe the result, not the raw
                    // asset.
                    letters[i] = getImageByRatio(BitmapFactory.decodeStream(assets.open("letters" + font + "/" + (i + 1) + ".PNG")), ratio);
                    // Night mode is applied after the ratio step, and widths are read only after
                    // both.
                    if (nightMode) letters[i] = negativeImage(letters[i]);
                    widths[i] = letters[i].getWidth();
                }
                // Every letter is taken to share the height of the first one.
                letterHeight = letters[0].getHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared even when loading failed or was skipped, so no cached entry built from the
        // earlier letter set is kept.
        coloredLetters = null;
        // Only a request to the collector; freed bitmap memory is not guaranteed to be reclaimed
        // here.
        System.gc();

    }

    /**
     * Builds the home screen. Here mode is set before the view is shown, while the other menus set
     * it after.
     */
    public void showMain() {
        mode = Modes.MAIN;
        View l = getLayoutInflater().inflate(R.layout.main, null, false);

        Button nusach = (Button) l.findViewById(R.id.nusach);
        nusach.setTypeface(tf);
        nusach.setTextSize(30);
        nusach.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Leaving through this button or the Tehilim one clears defaultPressed. Help,
                // about, zmanim, settings and yortzait leave it unchanged.
                defaultPressed = false;
                showNusach();
            }
        });

        Button defaultNusach = (Button) l.findViewById(R.id.defaultNusach);
        defaultNusach.setVisibility(View.VISIBLE);
        defaultNusach.setTypeface(tf);
        defaultNusach.setTextSize(30);
        defaultNusach.setText("תפריט תפילות");
        defaultNusach.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This shortcut always selects nusach "s" and marks defaultPressed, skipping the
                // nusach screen.
                Tfilon.this.nusach = "s";
                defaultPressed = true;
                showTfilaMenu();
            }
        });

        Button tehilim = (Button) l.findViewById(R.id.tehilim);
        tehilim.setTypeface(tf);
        tehilim.setTextSize(30);
        tehilim.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                defaultPressed = false;
                showTehilimTypeMenu();
            }
        });

        Button help = (Button) l.findViewById(R.id.help);
        help.setTypeface(tf);
        help.setTextSize(30);
        help.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showHelp();
            }
        });


        Button yortzait = (Button) l.findViewById(R.id.yortzait);
        yortzait.setTypeface(tf);
        yortzait.setTextSize(30);
        yortzait.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showYortzait();
            }
        });

        Button about = (Button) l.findViewById(R.id.about);
        about.setTypeface(tf);
        about.setTextSize(30);
        about.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showAbout();
            }
        });

        Button zmanim = (Button) l.findViewById(R.id.zmanim);
        zmanim.setTypeface(tf);
        zmanim.setTextSize(30);
        zmanim.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showZmanim();
            }
        });

        Button settings = (Button) l.findViewById(R.id.settings);
        settings.setTypeface(tf);
        settings.setTextSize(30);
        settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showSettings();
            }
        });

        showViewWithBar(l, getString(R.string.app_name), false);

    }

    /**
     * Choosing a nusach does not touch defaultPressed; it keeps the value set on the home screen.
     */
    public void showNusach() {
        View l = getLayoutInflater().inflate(R.layout.nusach, null, false);
        Button ashkenaz = (Button) l.findViewById(R.id.ashkenaz);
        ashkenaz.setTypeface(tf);
        ashkenaz.setTextSize(30);
        ashkenaz.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The values "a", "s" and "em" are what the prayer screens receive in nusach.
                nusach = "a";
                showTfilaMenu();
            }
        });

        Button sfard = (Button) l.findViewById(R.id.sfard);
        sfard.setTypeface(tf);
        sfard.setTextSize(30);
        sfard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nusach = "s";
                showTfilaMenu();
            }
        });

        Button em = (Button) l.findViewById(R.id.em);
        em.setTypeface(tf);
        em.setTextSize(30);
        em.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nusach = "em";
                showTfilaMenu();
            }
        });

        showViewWithBar(l, getString(R.string.nusach_selection_button), false);
        mode = Modes.NUSACH;

    }

    public void showTehilimTypeMenu() {
        View l = getLayoutInflater().inflate(R.layout.tehilimmenu, null, false);
        Button books = (Button) l.findViewById(R.id.tehilimMenuByBooks);
        books.setTypeface(tf);
        books.setTextSize(30);
        books.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTehilimBooksMenu();
            }
        });

        Button days = (Button) l.findViewById(R.id.tehilimMenuByDays);
        days.setTypeface(tf);
        days.setTextSize(30);
        days.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTehilimDaysMenu();
            }
        });

        Button daysWeek = (Button) l.findViewById(R.id.tehilimMenuByWeekDays);
        daysWeek.setTypeface(tf);
        daysWeek.setTextSize(30);
        daysWeek.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTehilimDaysWeekMenu();
            }
        });

        Button tzahal = (Button) l.findViewById(R.id.tzahal);
        tzahal.setTypeface(tf);
        tzahal.setTextSize(30);
        tzahal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTzahal();
            }
        });

        Button daysElul = (Button) l.findViewById(R.id.tehilimMenuByElulDays);
        // The Elul entry is shown only while TEHILIMELUL is set; otherwise it takes no space.
        if (TEHILIMELUL) {
            daysElul.setTypeface(tf);
            daysElul.setTextSize(30);
            daysElul.setText("לחודש אלול ועשי\"ת");
            daysElul.setVisibility(View.VISIBLE);
            daysElul.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showTehilimElulDaysMenu();
                }
            });
        } else daysElul.setVisibility(View.GONE);


        showViewWithBar(l, "ספר תהילים", false);
        mode = Modes.THEILIMTYPEMENU;
    }

    public void showTehilimBooksMenu() {
        View l = getLayoutInflater().inflate(R.layout.tehilimbooks, null, false);
        String hebBooks[] = {"ראשון", "שני", "שלישי", "רביעי", "חמישי"};
        // Button ids tehilimSefer1..5 are looked up by name. getIdentifier returns 0 for an
        // unknown name, so the layout must define all five or the next call fails on a null
        // button.
        for (int i = 0; i < Array.getLength(hebBooks); i++) {
            final int ii = i;
            Button sefer = (Button) l.findViewById(getResources().getIdentifier("tehilimSefer" + (i + 1), "id", this.getPackageName()));
            sefer.setTypeface(tf);
            sefer.setTextSize(30);
            sefer.setText("ספר " + hebBooks[i]);
            sefer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Each reading handler sets mode before calling showPage, so the reading mode
                    // is already in place when the page opens.
                    mode = Modes.THEILIMBYBOOK;
                    // Book i (0-based) opens asset "tehilim/book<i+1>". The first entry opens
                    // book1.
                    showPage("tehilim/book" + (ii + 1), "ספר " + hebBooks[ii], 0);
                }
            });
        }

        showViewWithBar(l, "חלוקה לפי ספר", false);
        mode = Modes.THEILIMBOOKMENU;

    }

    public void showTehilimDaysMenu() {
        View l = getLayoutInflater().inflate(R.layout.tehilimdays, null, false);

        Button today = (Button) l.findViewById(R.id.tehilimDayThis);
        today.setTypeface(tf);
        today.setTextSize(30);
        today.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mode = Modes.THEILIMBYDAY;
                showPage("tehilim/dom_this", "היום בחודש", 0);
            }
        });

        // 30 labels map to ids tehilimDay1..30 and pages dom1..dom30. Index 14 is ט"ו and opens
        // dom15.
        String hebLetters[] = {"א'", "ב'", "ג'", "ד'", "ה'", "ו'", "ז'", "ח'", "ט'", "י'", "י\"א", "י\"ב", "י\"ג", "י\"ד", "ט\"ו", "ט\"ז", "י\"ז", "י\"ח", "י\"ט", "כ'", "כ\"א", "כ\"ב", "כ\"ג", "כ\"ד", "כ\"ה", "כ\"ו", "כ\"ז", "כ\"ח", "כ\"ט", "ל'"};
        for (int i = 0; i < Array.getLength(hebLetters); i++) {
            final int ii = i;
            Button day = (Button) l.findViewById(getResources().getIdentifier("tehilimDay" + (i + 1), "id", this.getPackageName()));
            day.setTypeface(tf);
            day.setTextSize(30);
            day.setText(hebLetters[i] + " לחודש");
            day.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mode = Modes.THEILIMBYDAY;
                    showPage("tehilim/dom" + (ii + 1), hebLetters[ii] + " לחודש", 0);
                }
            });
        }

        showViewWithBar(l, "חלוקה לפי ימי החודש", false);
        mode = Modes.THEILIMDAYMENU;

    }

    public void showTehilimElulDaysMenu() {
        View l = getLayoutInflater().inflate(R.layout.tehilimelul, null, false);

        Button today = (Button) l.findViewById(R.id.tehilimElulDayThis);
        today.setTypeface(tf);
        today.setTextSize(30);
        today.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mode = Modes.THEILIMBYDAYELUL;
                showPage("tehilim/elul_this", "הסדר הנוכחי", 0);
            }
        });


        // Only 24 orders are numbered in this loop (elul1..elul24). The rest depend on
        // getFirstDayElul below.
        String hebLetters[] = {"א'", "ב'", "ג'", "ד'", "ה'", "ו'", "ז'", "ח'", "ט'", "י'", "י\"א", "י\"ב", "י\"ג", "י\"ד", "ט\"ו", "ט\"ז", "י\"ז", "י\"ח", "י\"ט", "כ'", "כ\"א", "כ\"ב", "כ\"ג", "כ\"ד"};
        for (int i = 0; i < Array.getLength(hebLetters); i++) {
            final int ii = i;
            Button day = (Button) l.findViewById(getResources().getIdentifier("tehilimElulDay" + (i + 1), "id", this.getPackageName()));
            day.setTypeface(tf);
            day.setTextSize(30);
            day.setText("סדר " + hebLetters[i]);
            day.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mode = Modes.THEILIMBYDAYELUL;
                    showPage("tehilim/elul" + (ii + 1), "סדר " + hebLetters[ii], 0);
                }
            });
        }

        // When the value is not 3, one more order כ"ה opens elul25. When it is 3, כ"ה opens elul26
        // and כ"ו opens elul27, so from there the label no longer matches the asset number.
        int first = getFirstDayElul();
        // Only the buttons of the chosen branch are made visible here; the other ones keep
        // whatever visibility the layout gives them.
        if (first != 3) {
            Button day = (Button) l.findViewById(R.id.tehilimElulDay25);
            day.setTypeface(tf);
            day.setTextSize(30);
            day.setText("סדר כ\"ה");
            day.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mode = Modes.THEILIMBYDAYELUL;
                    showPage("tehilim/elul25", "סדר כ\"ה", 0);
                }
            });
            day.setVisibility(View.VISIBLE);
        } else {
            Button day = (Button) l.findViewById(R.id.tehilimElulDay26);
            day.setTypeface(tf);
            day.setTextSize(30);
            day.setText("סדר כ\"ה");
            day.setVisibility(View.VISIBLE);
            day.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mode = Modes.THEILIMBYDAYELUL;
                    showPage("tehilim/elul26", "סדר כ\"ה", 0);
                }
            });

            day = (Button) l.findViewById(R.id.tehilimElulDay27);
            day.setTypeface(tf);
            day.setTextSize(30);
            day.setText("סדר כ\"ו");
            day.setVisibility(View.VISIBLE);
            day.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mode = Modes.THEILIMBYDAYELUL;
                    showPage("tehilim/elul27", "סדר כ\"ו", 0);
                }
            });
        }


        // The Erev Yom Kippur entry always opens elul28 whichever branch ran above. Its visibility
        // is left to the layout.
        Button day = (Button) l.findViewById(R.id.tehilimElulDay28);
        day.setTypeface(tf);
        day.setTextSize(30);
        day.setText("ערב יום כיפור");
        day.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mode = Modes.THEILIMBYDAYELUL;
                showPage("tehilim/elul28", "ערב יום כיפור", 0);
            }
        });


        showViewWithBar(l, "לחודש אלול ועשי\"ת", false);
        mode = Modes.THEILIMELULMENU;

    }


    public void showTehilimDaysWeekMenu() {
        View l = getLayoutInflater().inflate(R.layout.tehilimdaysweek, null, false);
        Button today = (Button) l.findViewById(R.id.tehilimDayWeekThis);
        today.setTypeface(tf);
        today.setTextSize(30);
        today.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mode = Modes.THEILIMBYDAYWEEK;
                showPage("tehilim/dow_this", "היום בשבוע", 0);
            }
        });

        // Index 0 is Sunday (ראשון) and opens dow1; Shabbat is index 6 and opens dow7.
        String hebDayInWeek[] = {"ראשון", "שני", "שלישי", "רביעי", "חמישי", "שישי", "שבת קודש"};
        for (int i = 0; i < Array.getLength(hebDayInWeek); i++) {
            final int ii = i;
            Button dayWeek = (Button) l.findViewById(getResources().getIdentifier("tehilimDayWeek" + (i + 1), "id", this.getPackageName()));
            dayWeek.setTypeface(tf);
            dayWeek.setTextSize(30);
            dayWeek.setText("יום " + hebDayInWeek[i]);
            dayWeek.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mode = Modes.THEILIMBYDAYWEEK;
                    showPage("tehilim/dow" + (ii + 1), "יום " + hebDayInWeek[ii], 0);
                }
            });
        }

        showViewWithBar(l, "חלוקה לפי ימי השבוע", false);
        mode = Modes.THEILIMDAYWEEKMENU;

    }
}
