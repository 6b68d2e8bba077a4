package bav.sbav;

import android.app.Activity;
import android.content.res.Resources;

import bav.sbav.moladlib.DateData;
import bav.sbav.moladlib.DateHolder;
import bav.sbav.moladlib.EventData;
import bav.sbav.moladlib.HebCalendar;
import bav.sbav.moladlib.LocationHolder;
import bav.sbav.moladlib.Sedrot;
import bav.sbav.moladlib.SunRiseSet;
import java.util.Calendar;

public class Tfilon extends Activity {
	public static Resources res;

	public boolean sunset = false;
	public boolean sunrise = false;
	public boolean chul = false;
	public boolean summerTime=false;

	public long dayData;
	public long nextDayData;

	public String zmanimText;

	public City city;

	/**
	 * Builds zmanimText, an HTML page of the day's times for city, then stores the flags for the
	 * next call. All times here are seconds after local midnight, so 72*60 is 72 minutes.
	 */
	public void setTickerAndSun()	{
		int hour ;
		int minute ;
		int sunSetTime;
		int sunRiseTime;

		long dayData = this.dayData;	// replaced by the next day's data after sunset

		EventData.resetDisplaySettings();
		DateHolder dh = new DateHolder();
		dh.acceptCurrentDate();


		LocationHolder cl= new LocationHolder();
		cl.acceptLatitude(city.latitude);
		cl.acceptLongitude(city.longitude);
		cl.acceptElevation(city.elevation);

		// Splits the signed offset into whole hours, truncated minutes and a sign flag: -3.5 gives
		// {3,30,1} and 5.75 gives {5,45,0}.
		int[] timezonetime = {0,0,0};	// hours, minutes, negative offset flag
		double t =city.gmtOffset;
		if (t<0) {
			t= -t;
			timezonetime[2]=1;
		}
		else timezonetime[2]=0;
		timezonetime[0] = (int) t;
		timezonetime[1] = ((int) ((t-timezonetime[0])*60));

		if (summerTime) cl.dstMode=1;		// in summer time
		else  cl.dstMode=0;		// winter time

		cl.acceptTimeZone(timezonetime);

		sunSetTime = cl.getSunSetTime(dh);
		hour = toHour(sunSetTime);
		minute = toMinute(sunSetTime);	

		sunRiseTime =  cl.getSunRiseTime(dh);
		int hrise = toHour(sunRiseTime);
		int mrise = toMinute(sunRiseTime);	

		// From here on cl works at sea level. The halachic hours below use these sea-level times,
		// while the displayed sunrise and sunset keep the elevation.
		cl.acceptElevation(0);    // without elevation
		int sNoElevS = cl.getSunSetTime(dh);  // sunset  time without elevation
		int sNoElevR = cl.getSunRiseTime(dh);  // sunrise time without elevation

		Calendar calendar= Calendar.getInstance();
		int hour1 = calendar.get(Calendar.HOUR_OF_DAY);
		int minute1 = calendar.get(Calendar.MINUTE);
		boolean isFriday=false;
		boolean isWednesday=false;
		boolean isThursday=false;

		// days of the week are counted from 0 (Sunday)
		if (HebCalendar.getDayOfWeek(dh.dateAbsolute) == 5) 	isFriday=true;
		else if (HebCalendar.getDayOfWeek(dh.dateAbsolute) == 4) 	isThursday=true;
		else if (HebCalendar.getDayOfWeek(dh.dateAbsolute) == 3) 	isWednesday=true;

		zmanimText = "<font color=\"white\"><h1>זמני היום ל" + city + "</h1><h3>שים לב!</h3><h4>אסור להשתמש בזמנים אלו הלכה למעשה וצריך לקחת בחשבון סטייה אפשרית של כמה דקות.</h4><h4>הזמנים מוצגים על פי שעון "+(summerTime?"קיץ":"חורף")+". אם עכשיו במדינתך נהוג כיום שעון "+(summerTime?"חורף":"קיץ")+" אנא היכנס להגדרות ובחר באפשרות זו.</h4><h5>אם הזמנים מוצגים הפוך, היכנס למסך ההגדרות וסמן את התיבה \"הפוך טקסט\".</h5>";


		// The sunset minute itself already counts as after sunset. Only the local dayData switches
		// to the next day's flags; the field is reassigned at the end.
		if( (hour1>hour) || (hour1==hour && minute1>=minute) ){	  // if it after sunset , check the data of the next day 
			sunset=true;
			dh.incrementDay(1);
			dayData=nextDayData;
		}
		else sunset=false;
		if( (hour1>hrise) || (hour1==hrise && minute1>=mrise) )	 sunrise =true;
		else sunset=false;

		float tempHour = temporaryHour(sNoElevR, sNoElevS);			// one halachic hour , for calculating the " zman kriat shma".
		String []daysNames={"א'", "ב'", "ג'", "ד'", "ה'", "ו'", "ז'" , "ח'", "ט'" , "י'", "י\"א", "י\"ב", "י\"ג",
				"י\"ד", "ט\"ו", "ט\"ז" , "י\"ז", "י\"ח" , "י\"ט" , "כ'","כ\"א", "כ\"ב", "כ\"ג", "כ\"ד", "כ\"ה","כ\"ו" ,"כ\"ז" ,"כ\"ח" ,"כ\"ט","ל'"};
		String []monthsNames=res.getStringArray(R.array.hebmonths);

		DateData dateData = dh.dateHebrew;
		int day=dateData.day; //get the day in the month 
		int month=dateData.month; //get the month
		boolean leapYear = HebCalendar.isLeapYear(dateData.year);   // is it a leap year

		// day is 1-based and the table covers days 1 to 30.
		String dayName=daysNames[day-1];  // get the day in the month
		String monthName;  // get the month in hebrew
		// In a leap year the month names get the Adar split; otherwise month indexes the resource
		// array directly.
		if (month==12) 	monthName="אדר ב'";
		else if (leapYear && month==11) 	monthName="אדר א'"; 
		else  monthName=monthsNames[month]; // get the month in hebrew

		if (sunset==true)	{			// its after sunset , use the data of yesterday.
			dh.incrementDay(-1);
			day=dateData.day;
			month=dateData.month;
			int year=dateData.year;
		}

		if( city.isInIsrael)  {
			chul=false;
			cl.holidayStyle=0;
		} 
		else {           // chul laaretz
			chul=true;
			cl.holidayStyle=1;
		}

		zmanimText+="<h4>"+(sunset?"אור ל":"")+dayName+" ב"+monthName+"</h4>";
		zmanimText+="<h4>"+getYortzait2()+"</h4>";
		zmanimText+="<h4>"+getYortzait()+"</h4>";

		// Each set bit of dayData adds its own line, so several can show at once.
		if ((dayData&0x80000L)==0x80000L)	zmanimText+="<h4>"+getOmerDay(0)+" ימים לעומר</h4>";
		if ((dayData&0x4000000000L)==0x4000000000L)	zmanimText+="<h4>שלושת השבועות (בין המצרים)</h4>";
		if ((dayData&0x200L)==0x200L)	zmanimText+="<h4>עשרת ימי תשובה</h4>";	
		if ((dayData&0x2000000000000000L)==0x2000000000000000L)	zmanimText+="<h4>תענית שני חמישי שני</h4>";
		if ((dayData&0x800000000000000L)==0x800000000000000L)	zmanimText+="<h4>ל\"ג בעומר</h4>";	
		// Only one of the three lines is shown, in the order tested, but the line after them is
		// added once for any of them.
		if ((dayData&1L)==1L || (dayData&0x80L)==0x80L || (dayData&0x100L)==0x100L)	{
			if ((dayData&1L)==1L) 	zmanimText+="<h4>ראש חודש</h4>";	
			else if ((dayData&0x80L)==0x80L) {
				zmanimText+="<h4>סוכות</h4>";
				if ((dayData&0x40000L)==0x40000L)	zmanimText+="<h4>הושענה רבה</h4>";
			} else zmanimText+="<h4>פסח</h4>";
			zmanimText+="<h4>יעלה ויבא</h4>";		
		}
		if ((dayData&8L)==8L || (dayData&0x10L)==0x10L) {
			if ((dayData&8L)==8L) {		
				zmanimText+="<h4>חנוכה נר "+getChanukaDay()+"</h4>";
				if( getChanukaDay()==8 ) zmanimText+="<h4>זאת חנוכה</h4>";
			}
			else zmanimText+="<h4>פורים</h4>";	 // purim
			zmanimText+="<h4>על הניסים</h4>";	
		}  

		if ((dayData&0x20000L)==0x20000L) {
			if ((dayData&0x10000L)==0x10000L)	zmanimText+="<h4>תשעה באב</h4>";
			else if (!sunset) zmanimText+="<h4>תענית</h4>";  // other fasts are shown only before sunset
		}
		boolean isYomTov=sunset;

		if ((dayData&0x2000L)==0x2000L)  	zmanimText+="<h4>משיב הרוח ומוריד הגשם</h4>";
		if ((dayData&0x1000L)==0x1000L)  	zmanimText+="<h4>מוריד הטל</h4>";

		if ((dayData&0x8000L)==0x8000L)  	zmanimText+="<h4>ותן טל ומטר</h4>";
		if ((dayData&0x4000L)==0x4000L)  zmanimText+="<h4>ברכנו</h4>";

		DateData baseDate=new DateData(21,  11,  5765);
		DateHolder dBaseData= new DateHolder();
		dBaseData.acceptHebrewDate(baseDate,true); // this date in 5765 is the first "daf" in Shas
		Shas.setLengthOfShas();
		zmanimText+="<h4>דף יומי: "+Shas.getDaf(dh.dateAbsolute-dBaseData.dateAbsolute)+"</h4>";	

		boolean erevYomTov=false;			// erev yom tov that is not followed by shabbat
		boolean twoDays=false;				// two holy days in a row
		boolean threeDays=false;			// three holy days in a row
		boolean motzeiYomTov=false;
		boolean motzeiShabbatYomTov=false;
		// Month numbers here put Elul at 5, Tishrei at 6, Nisan at 0 and Sivan at 2, as the
		// holiday checks show. After sunset every flag stays false, so only Fridays reach the
		// candle-lighting block.
		if (!sunset)	{
			if (day==29 && month==5 )	{ 	// erev Rosh Hashana
				if (isWednesday)	threeDays=true;
				else {
					twoDays=true;
					if (isThursday)	motzeiShabbatYomTov=true;
					else	motzeiYomTov=true;
				}
			}
			else if ((month==6 && (day==9||day==14||day==21)) || (month==0 && (day==14||day==20)) || (month==2 && day==5))  {  // erev Yom Kippur, Sukkot, Shmini Atzeret, Pesach, seventh day of Pesach, Shavuot
				// In Israel, and for Yom Kippur everywhere, the holy day lasts one day. Elsewhere
				// it lasts two, so a Wednesday eve gives three days with Shabbat.
				if (!chul || (month==6 && day==9))	{
					if (isThursday)	twoDays=true;
					else if (isFriday)	{
						erevYomTov=true;
						motzeiShabbatYomTov=true;
					}
					else	{
						erevYomTov=true;
						motzeiYomTov=true;
					}
				}
				else if (isWednesday)	threeDays=true;
				else {
					twoDays=true;
					if (isThursday)	motzeiShabbatYomTov=true;
					else	motzeiYomTov=true;
				}
			}
			else if (isFriday && ((month==0 && day==13) || (month==2 && day==4)))   // shabbat followed by yom tov
			{ 
				if (chul)	threeDays=true;
				else  	twoDays=true;
				motzeiYomTov=true;
			}
		}

		if(isFriday || erevYomTov || twoDays || threeDays ){	// show sedrot and candle lighting 
			String []parashat= Sedrot.getSedrotNames(dh, cl);
			if( (parashat!=null) && isFriday) {
				zmanimText+="<h4>ערב שבת "+parashat[0]+(parashat.length==2?"-"+parashat[1]:"")+"</h4>";
			}
			else if(isFriday) {
				if (erevYomTov) zmanimText+="<h4>ערב שבת ויו\"ט</h4>";
				else zmanimText+="<h4>ערב שבת חוה\"מ</h4>";
			}
			else zmanimText+="<h4>ערב יו\"ט</h4>";

			if(twoDays) zmanimText+="<h4>2 ימים רצופים</h4>";
			else if(threeDays) zmanimText+="<h4>3 ימים רצופים</h4>";
			// Example: sunset 68400 (19:00) with shabbatTime 20 gives 67200 (18:40).
			zmanimText+="<h4>הדלקת נרות: "+ toTime(sunSetTime-city.shabbatTime*60)+"</h4>";  
			DateHolder tomorrowhd = new DateHolder();
			tomorrowhd.acceptCurrentDate();
			// show the end times of the last holy day
			if (twoDays)	tomorrowhd.incrementDay(2);
			else if (threeDays)  tomorrowhd.incrementDay(3);
			else	tomorrowhd.incrementDay(1);
			// Elevation is restored only for this sunset, then set back to 0 for the calculations
			// that follow.
			cl.acceptElevation(city.elevation);
			int tomorrowsunset = cl.getSunSetTime(tomorrowhd);
			cl.acceptElevation(0);

			zmanimText+="<h4>"+(motzeiYomTov?"מוציו\"ט":(motzeiShabbatYomTov?"מוצשויו\"ט":"מוצ\"ש"))+": "+toTime(cl.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(354600)))+"</h4>";   
			zmanimText+="<h4>"+(motzeiYomTov?"מוציו\"ט":(motzeiShabbatYomTov?"מוצשויו\"ט":"מוצ\"ש"))+" (רבינו תם): "+toTime(tomorrowsunset+72*60)+"</h4>";
			// The zenith-angle times below depend on cl's last sun calculation, so it is rerun for
			// dh.
			cl.getSunSetTime(dh);			// reset for other calculations
		}

		int alotHashachar=cl.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(-395280));	// zman of alot hashachar
		int tzeitHakochavim=cl.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(345420));	// set to three stars
		float tempHourMgen = temporaryHour(alotHashachar, cl.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(395280)));		// one halachic hour for calculating zmanim that based on alot hashachar

		zmanimText+="<h4>עלות השחר: "+toTime(alotHashachar)+"</h4>";  	
		zmanimText+="<h4>משיכיר: "+toTime(cl.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(-363600)))+"</h4>";  	
		zmanimText+="<h4>הנץ החמה: "+toTime(sunRiseTime)+"</h4>";  	
		zmanimText+="<h4>סזק\"ש (מג\"א): "+toTime((int)(3*tempHourMgen)+alotHashachar)+"</h4>";  
		zmanimText+="<h4>סזק\"ש (גר\"א): "+toTime(sNoElevR+(int)((3* tempHour)))+"</h4>";  
		zmanimText+="<h4>סזת\"פ (מג\"א): "+toTime(alotHashachar+(int)((4* tempHourMgen)))+"</h4>";  
		zmanimText+="<h4>סזת\"פ (גר\"א): "+toTime(sNoElevR+(int)((4* tempHour)))+"</h4>";  
		// Midday is six halachic hours after sea-level sunrise. With sunrise 6:00 and sunset 18:00
		// the hour is 3600, so midday is 12:00.
		int chatzot=(int)((6* tempHour));
		zmanimText+="<h4>חצות היום: "+toTime(sNoElevR+chatzot)+"</h4>";  

		// with short halachic hours, half an hour after midday
		zmanimText+="<h4>מנחה גדולה: "+toTime(tempHour<3600?(sNoElevR+chatzot+1800) :(sNoElevR+ (int)((6.5*tempHour))) )+"</h4>";  
		zmanimText+="<h4>מנחה קטנה: "+toTime(sNoElevR+ (int)((9.5*tempHour)))+"</h4>"; 
		zmanimText+="<h4>פלג המנחה: "+toTime(sNoElevR+ (int)((10.75*tempHour)))+"</h4>"; 
		zmanimText+="<h4>שקיעה: "+toTime(sunSetTime)+"</h4>";
		zmanimText+="<h4>צאה\"כ: "+toTime(tzeitHakochavim)+"</h4></font>";

		// The fields are updated only after the text is built, so the next call sees today's and
		// tomorrow's flags.
		this.dayData=getDayData();
		nextDayData=getDayData(1);  // set nextdayData with next day data for next time
	}
}
